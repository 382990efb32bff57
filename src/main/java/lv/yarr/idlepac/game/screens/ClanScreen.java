/*
 * Displays a clan-versus-clan territory board built from fixed sample data. It has a header with a
 * back link and a per-cell pace figure, a 20 by 20 grid of tiles, and a five-entry member list
 * below. Each grid cell stacks three images, and setCellState chooses which one is visible. The
 * constructor builds the header first because the grid and the list are sized from its height. It
 * then paints a fixed starting pattern and starts a once-per-second timer that rerolls the pace
 * text and gives one more cell of row 3 to the opponent until that row is full.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Util;

public class ClanScreen extends AbstractStageScreen {

    private Group header;
    private Label clanPerf;
    private Group progressTable;
    public static final int TILES_COUNT = 20;
    /**
     * Indexed [column][row]: the first index sets x and the second sets y, with row 0 at the
     * bottom.
     */
    private Image[][] inactive = new Image[TILES_COUNT][TILES_COUNT];
    private Image[][] myTiles = new Image[TILES_COUNT][TILES_COUNT];
    private Image[][] opponentTiles = new Image[TILES_COUNT][TILES_COUNT];

    public ClanScreen() {
        initHeader();
        initTable();
        initClanInfo();

        // Runs before initialState, so the first call already claims cell (8, 3) and moves the
        // counter to 7.
        updateAllLabels();
        initialState();
        // Starts with no delay and repeats every second; the Integer.MAX_VALUE repeat count keeps
        // it running with no practical end.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                updateAllLabels();
            }
        }, 0f, 1f, Integer.MAX_VALUE);

    }

    @Override
    public void show(){
        super.show();
        IdlePac.game.setClearColor(IdlePac.defaultClearColor);
    }

    /**
     * Next column to claim in row 3. It starts at 8 because initialState fills columns 19 down to
     * 9 of that row, and it counts down to 0, so nine calls fill columns 8 to 0; after that,
     * updates change only the text.
     */
    int nextRowThreeColumn = TILES_COUNT - 12;

    private void updateAllLabels() {
        String perf = Util.randomItem("~8.2 min/cell", "~8.5 min/cell", "~8.9 min/cell", "~8.0 min/cell", "~8.1 min/cell", "~8.2 min/cell", "~8.5 min/cell");
        clanPerf.setText(perf);
        if (nextRowThreeColumn >= 0){
            setCellState(nextRowThreeColumn, TILES_COUNT - 17, 2);
            nextRowThreeColumn--;
        }
    }

    private void initialState() {
        for (int i = 0; i < TILES_COUNT; i++){
            // In every column the bottom three rows go to the opponent and the top five rows go to
            // your clan.
            setCellState(i, 0, 2);
            setCellState(i, 1, 2);
            setCellState(i, 2, 2);

            setCellState(i, TILES_COUNT - 1, 1);
            setCellState(i, TILES_COUNT - 2, 1);
            setCellState(i, TILES_COUNT - 3, 1);
            setCellState(i, TILES_COUNT - 4, 1);
            setCellState(i, TILES_COUNT - 5, 1);
        }

        // Row 3, columns 19 down to 9, goes to the opponent.
        for (int i = TILES_COUNT - 1; i > TILES_COUNT - 12; i--){
            setCellState(i, TILES_COUNT - 17, 2);
        }
        // Row 14, columns 0 to 12, goes to your clan.
        for (int i = 0; i < TILES_COUNT - 7; i++){
            setCellState(i, TILES_COUNT - 6, 1);
        }
    }

    private void initHeader() {
        header = new Group();
        // The header takes the top tenth of the screen.
        header.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.1f);
        header.setPosition(0, Gdx.graphics.getHeight() * 0.9f);

        Label backToGame = IdlePac.game.fontManager.createLabel("bold-numbers", Gdx.graphics.getWidth() / 15, "<<");
        // Placed near the left edge and centred vertically in the header.
        backToGame.setPosition(header.getWidth() * 0.01f, (header.getHeight() - backToGame.getHeight()) / 2);
        backToGame.setWidth(header.getWidth() * 0.2f);
        backToGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tapping the arrow label switches back to the game screen.
                IdlePac.game.setGameScreen();
            }
        });

        Group clanNamePanel = new Group();
        clanNamePanel.setX(header.getWidth() * 0.2f);
        clanNamePanel.setWidth(header.getWidth() * 0.6f);
        clanNamePanel.setHeight(header.getHeight());

        Label clanName = IdlePac.game.fontManager.createLabel("bold-numbers", Gdx.graphics.getWidth() / 14, "Super Pac  VS  Idle Pirates");
        clanName.setColor(Color.YELLOW);
        // Centred horizontally within the middle 60% of the header.
        clanName.setX((clanNamePanel.getWidth() - clanName.getWidth()) / 2);
        clanName.setY(clanNamePanel.getHeight() * 0.2f);


        clanNamePanel.addActor(clanName);

        clanPerf = IdlePac.game.fontManager.createLabel("bold-numbers", Gdx.graphics.getWidth() / 25, "~2.5 min/cell");
        clanPerf.setWidth(header.getWidth() * 0.2f);
        clanPerf.setColor(Color.LIGHT_GRAY);
        clanPerf.setHeight(header.getHeight());
        clanPerf.setAlignment(Align.center);
        // The pace label fills the right fifth of the header, the back link the left fifth, and
        // the clan names the middle 60%.
        clanPerf.setX(header.getWidth() * 0.8f);

        header.addActor(backToGame);
        header.addActor(clanNamePanel);
        header.addActor(clanPerf);

        stage.addActor(header);
    }

    private void initTable() {
        progressTable = new Group();
        // A square board as wide as the screen, placed directly under the header: on a 1080x1920
        // screen the header is 192 px, the board spans y 648 to 1728, and each tile is 54 px.
        progressTable.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
        progressTable.setPosition(0, Gdx.graphics.getHeight() - header.getHeight() - progressTable.getHeight());

        Texture empty =  new Texture(Gdx.files.internal("tile-empty.png"));
        Texture red =  new Texture(Gdx.files.internal("tile-filled-red.png"));
        Texture green =  new Texture(Gdx.files.internal("tile-filled-green.png"));

        float TILE_SIZE = progressTable.getWidth() / TILES_COUNT;
        for (int i = 0; i < TILES_COUNT; i++){
            for (int j = 0; j < TILES_COUNT; j++){
                // Three images per cell, 1200 in all, added empty, red, green in that order; only
                // one of them is made visible at a time.
                Image tile_empty = new Image(empty);
                Image tile_red = new Image(red);
                Image tile_green = new Image(green);

                tile_empty.setSize(TILE_SIZE, TILE_SIZE);
                tile_empty.setPosition(i * TILE_SIZE, j * TILE_SIZE);
                progressTable.addActor(tile_empty);

                tile_red.setSize(TILE_SIZE, TILE_SIZE);
                tile_red.setPosition(i * TILE_SIZE, j * TILE_SIZE);
                progressTable.addActor(tile_red);

                tile_green.setSize(TILE_SIZE, TILE_SIZE);
                tile_green.setPosition(i * TILE_SIZE, j * TILE_SIZE);
                progressTable.addActor(tile_green);

                inactive[i][j] = tile_empty;
                // myTiles use the red texture and opponentTiles the green one.
                myTiles[i][j] = tile_red;
                opponentTiles[i][j] = tile_green;

                // Cells start out empty, with only the empty tile visible.
                tile_green.setVisible(false);
                tile_red.setVisible(false);

            }
        }
        stage.addActor(progressTable);
    }

    private void initClanInfo() {
        Group clanInfo = new Group();
        // The info panel takes the height left below the board: 1920 - 192 - 1080 = 648 px in the
        // example above.
        clanInfo.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() - header.getHeight() - progressTable.getHeight());
        clanInfo.setPosition(0, 0);

        Label yourClan = IdlePac.game.fontManager.createLabel("bold-numbers", Gdx.graphics.getWidth() / 15, "Your clan: Super Pac");
        yourClan.setPosition(clanInfo.getWidth() * 0.05f, clanInfo.getHeight() * 0.7f);

        clanInfo.addActor(yourClan);

        // Entries run from lowest to highest score. i = 0 is drawn lowest and labelled "5.", so
        // the top row shows "1." MazeRunner!!! with 25.
        int[] points = new int[]{0, 2, 14, 15, 25};
        String[] names = new String[]{"PlayerOne", "GhostHunter", "CherryPicker", "You", "MazeRunner!!!"};
        for (int i = 0; i < 5; i++) {
            String name = names[i];
            int point = points[i];
            Label positionLabel = IdlePac.game.fontManager.createLabel("bold-numbers", Gdx.graphics.getWidth() / 25, (5 - i) + ".");
            positionLabel.setPosition(clanInfo.getWidth() * 0.05f, clanInfo.getHeight() * 0.2f + positionLabel.getHeight() * i);
            positionLabel.setColor(Color.GRAY);
            Label nameLabel = IdlePac.game.fontManager.createLabel("bold-numbers", Gdx.graphics.getWidth() / 25, name);
            nameLabel.setPosition(clanInfo.getWidth() * 0.1f, clanInfo.getHeight() * 0.2f + positionLabel.getHeight() * i);
            // The player's own entry is shown in green, both the name and the points.
            if (name == "You"){
                nameLabel.setColor(Color.GREEN);
            }
            Label pointsLabel = IdlePac.game.fontManager.createLabel("bold-numbers", Gdx.graphics.getWidth() / 25, "" + point);
            pointsLabel.setPosition(clanInfo.getWidth() * 0.9f, clanInfo.getHeight() * 0.2f + positionLabel.getHeight() * i);
            if (name == "You"){
                pointsLabel.setColor(Color.GREEN);
            }

            clanInfo.addActor(positionLabel);
            clanInfo.addActor(nameLabel);
            clanInfo.addActor(pointsLabel);
        }

        stage.addActor(clanInfo);
    }

    /**
     * Shows exactly one of the cell's three stacked images. A status other than 0, 1 or 2 leaves
     * the cell as it was, and indices outside 0 to 19 throw ArrayIndexOutOfBoundsException.
     */
    private void setCellState(int i, int j, int status) {
        //0 - not bought, 1 - your clan bought, 2 - opponents bought
        if (status == 0){
            inactive[i][j].setVisible(true);
            myTiles[i][j].setVisible(false);
            opponentTiles[i][j].setVisible(false);
        } else if (status == 1){
            inactive[i][j].setVisible(false);
            myTiles[i][j].setVisible(true);
            opponentTiles[i][j].setVisible(false);
        } else if (status == 2){
            inactive[i][j].setVisible(false);
            myTiles[i][j].setVisible(false);
            opponentTiles[i][j].setVisible(true);
        }
    }

}
