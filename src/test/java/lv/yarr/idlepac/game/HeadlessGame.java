package lv.yarr.idlepac.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Timer;

import org.mockito.AdditionalAnswers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import lv.yarr.idlepac.desktop.DesktopLauncher;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.services.AccountService;
import lv.yarr.idlepac.game.services.GameLogic;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

/**
 * Runs the game as the desktop start joins it, {@code new IdlePac(new DesktopLauncher())}, under
 * libGDX's HeadlessApplication, with a 540x960 portrait screen and a mocked GL, as the headless
 * one draws nothing and fails SpriteBatch's shader check. All calls into the game go through
 * {@link #call} so that they run on the render thread. What the game and the stand-ins log is kept
 * from each start on, for the tests to read.
 */
public final class HeadlessGame {
    public static final int WIDTH = 540;
    public static final int HEIGHT = 960;
    private static final String PREFS_DIR = ".prefs-idlepac-test/";
    /** A wait that only a hang reaches, even on a busy machine. */
    private static final long HANG_MINUTES = 10;
    /** The lines logged since the last start, as "[tag] message". */
    private static final List<String> LOG = new CopyOnWriteArrayList<>();

    public static IdlePac game;
    private static HeadlessApplication app;
    private static CountDownLatch disposed;
    /** While set, the frame time that the game reads; tests use it to move time on. */
    private static volatile Float frameDelta;
    private static volatile Throwable failure;

    private HeadlessGame() {
    }

    /** Starts the game as a new user would: no saved state. */
    public static IdlePac start() {
        stop();
        deleteAll(new File(System.getProperty("user.home"), PREFS_DIR));
        return restart();
    }

    /** Closes the running game, if any, and starts it again over the saved state. */
    public static IdlePac restart() {
        stop();
        // A new process starts with no prestige owned; the game reads the owned ones from its prefs.
        for (Prestige prestige : Prestige.values()) {
            prestige.setOwned(false);
        }
        LOG.clear();
        game = new IdlePac(new DesktopLauncher());
        final CountDownLatch created = new CountDownLatch(1);
        disposed = new CountDownLatch(1);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = PREFS_DIR;
        app = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                try {
                    Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
                        @Override
                        public void log(String tag, String message) {
                            LOG.add("[" + tag + "] " + message);
                            super.log(tag, message);
                        }
                    });
                    mockScreen();
                    game.create();
                    game.resize(WIDTH, HEIGHT);
                } catch (RuntimeException | Error e) {
                    failure = e;
                    throw e;
                } finally {
                    created.countDown();
                }
            }

            @Override
            public void resize(int width, int height) {
                game.resize(width, height);
            }

            @Override
            public void render() {
                game.render();
            }

            @Override
            public void pause() {
                game.pause();
            }

            @Override
            public void resume() {
                game.resume();
            }

            @Override
            public void dispose() {
                game.dispose();
                disposed.countDown();
            }
        }, config);
        await(created);
        if (failure != null) {
            Throwable thrown = failure;
            failure = null;
            app = null;
            throw new AssertionError("the game did not start", thrown);
        }
        return game;
    }

    /** Exits the game as closing the window does: pause, then dispose. */
    public static void stop() {
        if (app == null) {
            return;
        }
        app.exit();
        await(disposed);
        Timer.instance().clear();
        app = null;
    }

    /** A new user who has seen the GDPR overlay. */
    public static void startNew() {
        start();
        run(() -> Gdx.app.getPreferences("gdpr.xml").putBoolean("first_time_shown", true).flush());
        restart();
    }

    public static <T> T call(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        Gdx.app.postRunnable(task);
        try {
            return task.get(HANG_MINUTES, TimeUnit.MINUTES);
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    public static void run(Runnable runnable) {
        call(Executors.callable(runnable));
    }

    /** Renders frames of {@code step} seconds until {@code seconds} have passed. */
    public static void advance(final float seconds, final float step) {
        run(new Runnable() {
            @Override
            public void run() {
                frameDelta = step;
                try {
                    for (float t = 0; t < seconds; t += step) {
                        game.render();
                    }
                } finally {
                    frameDelta = null;
                }
            }
        });
    }

    /** Waits until the condition holds, checked on the render thread, for what runs on real time. */
    public static void waitFor(Callable<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(HANG_MINUTES);
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain");
            }
            Thread.sleep(100);
        }
    }

    /** The messages logged under the tag since the last start, oldest first. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (String line : LOG) {
            if (line.startsWith("[" + tag + "] ")) {
                messages.add(line.substring(tag.length() + 3));
            }
        }
        return messages;
    }

    /** Whether a banner is up: the ads stand-in's last word on it since the start. */
    public static boolean bannerShown() {
        List<String> ads = logged("NativeAds");
        ads.retainAll(Arrays.asList("Banner shown", "Banner hidden"));
        return !ads.isEmpty() && ads.get(ads.size() - 1).equals("Banner shown");
    }

    public static AccountService account() {
        return game.accountService();
    }

    public static GameLogic logic() {
        return game.getGameLogic();
    }

    public static Pacman me() {
        return logic().me();
    }

    public static Group stage() {
        return ((GameScreen) game.getScreen()).getStage().getRoot();
    }

    public static Pacman pacman(PacmanType type) {
        for (Pacman pacman : logic().getPacmans()) {
            if (pacman.getPacmanType() == type) {
                return pacman;
            }
        }
        throw new AssertionError(type);
    }

    /** A key pressed and released, through the game's input. */
    public static void key(int keycode) {
        game.getInput().keyDown(keycode);
        game.getInput().keyUp(keycode);
    }

    /** The first actor under root, depth first, that matches, or null. */
    public static Actor find(Actor root, Predicate<Actor> matches) {
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                Actor found = find(child, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the actor's centre, delivered to the actor itself: touch down, then touch up. */
    public static void click(Actor actor) {
        touch(actor, InputEvent.Type.touchDown);
        touch(actor, InputEvent.Type.touchUp);
    }

    public static void touch(Actor actor, InputEvent.Type type) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(at.x);
        event.setStageY(at.y);
        actor.fire(event);
    }

    /** A private field of the owner, declared in its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static void mockScreen() {
        final Graphics real = Gdx.graphics;
        Graphics graphics = mock(Graphics.class, withSettings().defaultAnswer(AdditionalAnswers.delegatesTo(real)));
        doReturn(WIDTH).when(graphics).getWidth();
        doReturn(HEIGHT).when(graphics).getHeight();
        doReturn(WIDTH).when(graphics).getBackBufferWidth();
        doReturn(HEIGHT).when(graphics).getBackBufferHeight();
        doReturn(160f).when(graphics).getPpiX();
        doReturn(160f).when(graphics).getPpiY();
        doReturn(1f).when(graphics).getDensity();
        doAnswer(invocation -> frameDelta != null ? frameDelta : real.getDeltaTime()).when(graphics).getDeltaTime();
        Gdx.graphics = graphics;

        GL20 gl = mock(GL20.class);
        doReturn(1).when(gl).glCreateShader(anyInt());
        doReturn(1).when(gl).glCreateProgram();
        doAnswer(invocation -> {
            ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(invocation -> {
            ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    private static void await(CountDownLatch latch) {
        try {
            if (!latch.await(HANG_MINUTES, TimeUnit.MINUTES)) {
                throw new AssertionError("the game did not answer in time");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
