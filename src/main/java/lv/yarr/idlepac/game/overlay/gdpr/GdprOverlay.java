/*
 * Builds and runs a scene2d stage for a consent dialog whose widgets come from LML templates. The
 * constructor loads resources, sizes the viewport, builds the parser with this object as its
 * action container, and registers the page controllers. It then parses the templates, adds the
 * root to the stage, initializes the controllers and starts the show animation. show and hide
 * attach and detach the stage from the shared input multiplexer. closeOverlay plays the hide
 * animation, then on a later frame asks the overlay manager to remove the overlay and reports the
 * model's two flags to the listener.
 */
package lv.yarr.idlepac.game.overlay.gdpr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.common.CommonUtils;
import com.soldatix.common.PrioritizedInputMultiplexer;
import com.soldatix.common.lml.CommonLmlParser;
import com.soldatix.common.lml.CommonLmlParserBuilder;
import com.soldatix.common.lml.EmptyActorConsumer;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import java.util.Locale;

import lv.yarr.idlepac.game.overlay.IdlePacOverlayManager;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.GdprController;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.general.GdprAnimations;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.general.IntroPageController;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.general.OptionsPageController;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.general.OverviewPageController;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.general.PageManagerController;
import lv.yarr.idlepac.game.overlay.gdpr.lml.GdprOverlayLmlSyntax;

public class GdprOverlay extends ScreenAdapter implements LmlView, ActionContainer {
	private static final String TAG = GdprOverlay.class.getSimpleName();

	/**
	 * Compared with CommonUtils.getScreenSize() in resize: above 6 the minimum world becomes
	 * 1440x1920, otherwise 1080x1440.
	 */
	private static final float BIG_SCREEN_THRESHOLD = 6f;

	private final PrioritizedInputMultiplexer inputMultiplexer;
	private final GdprOverlayModel model;
	private final GdprResources resources;
	private final SpriteBatch batch;
	private final ExtendViewport viewport;
	private final Stage stage;
	private final CommonLmlParser lmlParser;
	private final Stack rootView;
	private IdlePacOverlayManager overlayManager;
	private GdprOverlayListener listener;

	/**
	 * Keyed by each controller's runtime class, so getController must be given that exact class,
	 * and registering a second instance of one class replaces the first.
	 */
	private final ArrayMap<Class<? extends GdprController>, GdprController> controllers
			= new ArrayMap<Class<? extends GdprController>, GdprController>();
	/**
	 * Set once by closeOverlay so that repeated close or accept actions start the hide animation
	 * and the result callback only once.
	 */
	private boolean overlayClosing = false;

	public GdprOverlay(PrioritizedInputMultiplexer inputMultiplexer, GdprOverlayParams overlayParams) {
		this.inputMultiplexer = inputMultiplexer;
		this.model = new GdprOverlayModel(overlayParams);

		resources = new GdprResources();
		batch = new SpriteBatch();
		// Created with a zero minimum world size; resize, called below, sets the real minimums
		// before anything is parsed or drawn.
		viewport = new ExtendViewport(0, 0);
		stage = new Stage(viewport, batch);
		stage.addListener(new StageDebugInputListener());

		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// Setting LML parser
		lmlParser = (CommonLmlParser) new CommonLmlParserBuilder()
				.syntax(new GdprOverlayLmlSyntax())
				.skin(resources.skin)
				.i18nBundle(I18NBundle.createBundle(resolveFile("i18n/main"), Locale.US))
				.actions(getViewId(), this)
				.action(":empty", new EmptyActorConsumer())
				.build();

		// Prepare controllers
		registerController(new IntroPageController(this));
		// Controllers receive this overlay and are stored before any template is parsed; their
		// initialize runs only later, once the root view exists on the stage.
		registerController(new OverviewPageController(this));
		registerController(new OptionsPageController(this));
		registerController(new PageManagerController(this, overlayParams));

		// Load assets
		lmlParser.parseTemplate(resolveFile("lml/commons.lml"));
		// commons.lml is parsed first and its result is not kept, so it only changes parser state
		// before root.lml is parsed into the root Stack.
		rootView = (Stack) LmlUtils.parseLmlTemplate(lmlParser, this, resolveFile("lml/root.lml"));

		// Root widget
		stage.addActor(rootView);

		// ArrayMap keeps insertion order here, so controllers initialize in registration order:
		// intro, overview, options, then page manager.
		for (int i = 0; i < controllers.size; i++) {
			controllers.getValueAt(i).initialize();
		}

		GdprAnimations.showOverlay(rootView);
	}

	@Override
	public void show() {
		super.show();
		// The stage only receives input while shown, so every show needs a matching hide to remove
		// the processor again.
		inputMultiplexer.addProcessor(stage, 1000);
	}

	@Override
	public void hide() {
		super.hide();
		inputMultiplexer.removeProcessor(stage);
	}

	@Override
	public void dispose() {
		super.dispose();
		resources.dispose();
		stage.dispose();
		batch.dispose();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Caps the step at 1/30 s: after a 0.5 s stall, actions and animations advance only about
		// 0.033 s.
		delta = Math.min(delta, 1f / 30);

		// Re-applies this viewport each frame, centring the camera, before the stage acts and
		// draws.
		viewport.apply(true);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// Example: a size of 7 gives a minimum world of 1440x1920; a size of 5 gives 1080x1440,
		// and the ExtendViewport grows one side to match the window's aspect ratio.
		boolean isBigScreen = CommonUtils.getScreenSize() > BIG_SCREEN_THRESHOLD;
		viewport.setMinWorldWidth(isBigScreen ? 1440 : 1080);
		viewport.setMinWorldHeight(isBigScreen ? 1920 : 1440);
		viewport.update(width, height, true);
	}

	@Override
	public Stage getStage() {
		return stage;
	}

	@Override
	public String getViewId() {
		// Returns "GdprOverlay", the id under which this object's @LmlAction methods are
		// registered with the parser.
		return getClass().getSimpleName();
	}

	@LmlAction("acceptEverythingAndClose")
	public void acceptEverythingAndClose() {
		// Both flags are set before closing, so the reported result is true for ads and analytics
		// whatever the options page held.
		model.allowEverything();
		closeOverlay();
	}

	@LmlAction("closeOverlay")
	public void closeOverlay() {
		if (!overlayClosing) {
			overlayClosing = true;
			// Disables touch on the whole root so no widget can be pressed while the hide
			// animation runs.
			rootView.setTouchable(Touchable.disabled);
			GdprAnimations.hideOverlay(rootView, new Runnable() {
				@Override
				public void run() {
					// Removal and the listener call are posted to a later frame rather than run
					// inside the animation callback.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// overlayManager has no null check, so setOverlayManager must be
							// called before the overlay can close.
							overlayManager.hideGdpr(GdprOverlay.this);
							if (listener != null) {
								// The result is read from the model at this moment, so it reflects
								// whatever the pages last set; with no listener, nothing is
								// reported.
								listener.onGdprResult(new GdprOverlayResult(model.isAllowTargetAds(), model.isAllowAnalytics()));
							}
						}
					});
				}
			});
		}
	}

	public void setOverlayManager(IdlePacOverlayManager overlayManager) {
		this.overlayManager = overlayManager;
	}

	public void setListener(GdprOverlayListener listener) {
		this.listener = listener;
	}

	public GdprOverlayModel getModel() {
		return model;
	}

	public CommonLmlParser getLmlParser() {
		return lmlParser;
	}

	public Stack getRootView() { return rootView; }

	public FileHandle resolveFile(String path) {
		return resources.resolve(path);
	}

	public <View>void processLmlFields(View view) {
		lmlParser.processLmlFieldAnnotations(view);
	}

	@SuppressWarnings("unchecked")
	public <T extends GdprController> T getController(Class<T> controllerType) {
		return (T) controllers.get(controllerType);
	}

	private void registerController(GdprController controller) {
		controllers.put(controller.getClass(), controller);
	}

	/**
	 * Pressing Q toggles debug outlines on every stage actor; any other key goes to
	 * InputListener's default handling.
	 */
	private class StageDebugInputListener extends InputListener {
		private boolean stageDebug = false;

		@Override
		public boolean keyDown(InputEvent event, int keycode) {
			boolean handled = true;

			switch (keycode) {
				case Keys.Q:
					stageDebug = !stageDebug;
					stage.setDebugAll(stageDebug);
					break;

				default:
					handled = super.keyDown(event, keycode);
			}

			return handled;
		}
	}
}
