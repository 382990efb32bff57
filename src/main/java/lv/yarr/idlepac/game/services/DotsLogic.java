/*
 * Holds the maze's dots both as a flat list, for scans, and as a row-by-column grid, for cell
 * lookup. It also places boosters and chests on random interior cells and precomputes, for each
 * cell, the dots in a surrounding block for fast nearby searches. Cells must be filled through
 * setDot before any placement or neighbourhood method runs.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.actors.Dot;

public class DotsLogic {
    /**
     * Every dot passed to setDot is appended here, so setting the same cell twice lists it twice.
     */
    public Array<Dot> dots = new Array<>();
    private final int rows;
    private final int cols;
    /**
     * Indexed as [y][x], that is row first, then column.
     */
    private Dot[][] dotsMatrix;
    private Dot[][][] nearestDotsMatrix;


    public DotsLogic(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
        dotsMatrix = new Dot[rows][cols];
    }

    public void placeSuperBooster() {
        // MathUtils.random is inclusive, so x ranges from 1 to cols-2 and y from 1 to rows-2; the
        // outer ring of cells is never chosen.
        int x = MathUtils.random(1, cols - 2);
        int y = MathUtils.random(1, rows - 2);
        dotsMatrix[y][x].setSuperPowerup();
        dotsMatrix[y][x].setEaten(false);
    }

    public void placeSomeBooster(boolean shouldPlaceSuperBooster) {
        if (shouldPlaceSuperBooster) {
            placeSuperBooster();
        }else {
            placeRegularBooster();
        }
    }

    public void placeChest() {
        Dot dot = randomDotForPlacement();
        dot.setType(Dot.DotType.CHEST);
        dot.setEaten(false);
    }

    private void placeRegularBooster() {
        Dot dot = randomDotForPlacement();
        dot.setSpeedPowerup();
        dot.setEaten(false);
    }

    private Dot randomDotForPlacement(){
        int x = MathUtils.random(1, cols - 2);
        int y = MathUtils.random(1, rows - 2);
        return dotsMatrix[y][x];
    }

    public void setDot(int x, int y, Dot dot) {
        dots.add(dot);
        dotsMatrix[y][x] = dot;
    }

    public Dot getDot(int x, int y) {
        return dotsMatrix[y][x];
    }

    /**
     * Returns true for an empty list.
     */
    boolean isAllEaten() {
        for (int i = 0; i < dots.size; i++) {
            Dot dot = dots.get(i);
            if (!dot.isEaten()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns every booster and chest back into a plain uneaten dot.
     */
    public void reset() {
        for (int i = 0; i < dots.size; i++) {
            Dot dot = dots.get(i);
            dot.setType(Dot.DotType.DOT);
            dot.setEaten(false);
        }
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Must be called after all cells are set and before getNearestDots; otherwise lookups see a
     * null matrix or outdated cells.
     */
    public void invalidateNearestDotsMatrix() {
        nearestDotsMatrix = new Dot[rows][cols][];
        for (int row=0; row<rows; row++){
            for (int column=0; column<cols; column++){
                nearestDotsMatrix[row][column] = getNearestDotsArray(row, column);
            }
        }
    }

    /**
     * Collects the block within two cells on each side, clamped to the grid, in row-major order;
     * an interior cell gets 5×5 = 25 entries and a corner cell 3×3 = 9.
     */
    private Dot[] getNearestDotsArray(int pRow, int pColumn) {
        int deltaSize = 2;

        int minRow = IntersectionService.clampRow(pRow - deltaSize, rows);
        int maxRow = IntersectionService.clampRow(pRow + deltaSize, rows);

        int minColumn = IntersectionService.clampColumn(pColumn - deltaSize, cols);
        int maxColumn = IntersectionService.clampColumn(pColumn + deltaSize, cols);

        int rowCount = (maxRow - minRow + 1);
        int columnCount = (maxColumn - minColumn + 1);
        int totalCellCount = rowCount * columnCount;

        Dot [] result = new Dot[totalCellCount];

        int index = -1;

        for (int row=minRow; row<=maxRow; row++){
            for (int column=minColumn; column<=maxColumn; column++){
                index++;
                result[index] = dotsMatrix[row][column];
            }
        }
        return result;
    }

    /**
     * Out-of-range coordinates are clamped to the nearest edge cell instead of failing.
     */
    public Dot[] getNearestDots(int row, int column) {
        int clampedRow = MathUtils.clamp(row, 0, rows - 1);
        int clampedColumn = MathUtils.clamp(column, 0, cols - 1);
        return nearestDotsMatrix[clampedRow][clampedColumn];
    }
}
