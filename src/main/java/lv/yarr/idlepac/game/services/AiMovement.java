/*
 * Steers every AI-controlled, enabled pacman toward a dot. Each controlAI pass first gives any
 * pacman without a live target the best available dot, claiming that dot for it, and then issues
 * one direction command toward the target. Dots are chosen from DotsLogic's list by Manhattan
 * distance, preferring a nearby dot no other pacman has claimed. Setting paused stops the whole
 * pass.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Util;

public class AiMovement {

    private final PacmanService pacmanService;
    private final DotsLogic dotsLogic;

    private boolean paused = false;

    /**
     * Reused scratch list so target selection allocates nothing per frame.
     */
    private Array<Dot> tmpNearestDots = new Array<>();

    public AiMovement(final PacmanService pacmanService, DotsLogic dotsLogic) {
        this.pacmanService = pacmanService;
        this.dotsLogic = dotsLogic;
    }

    public void controlAI() {
        if (!isPaused()) {
            Array<Pacman> pacmans = pacmanService.getPacmans();
            for (int i = 0; i < pacmans.size; i++) {
                Pacman pacman = pacmans.get(i);
                assignNewTarget(pacman);
                giveAiCommand(pacman);
            }
        }
    }

    /**
     * A new target is chosen only when there is none or the current one has been eaten; a null
     * result leaves the pacman without a target until a later pass finds a dot.
     */
    public void assignNewTarget(Pacman pacman) {
        if (pacmanService.isEnabled(pacman) && pacman.isAiControlled() && (pacman.getTargetDot() == null || pacman.getTargetDot().isEaten())) {
            Dot closest = getClosestAvailableDot(pacman);
            if (closest != null) {
                closest.setHunterPacman(pacman);
            }
            pacman.setTargetDot(closest); // TODO if closest is null -> need to set newTarget when Dot appears
        }
    }

    /**
     * If the pacman is already aligned on one axis, it moves along the other; otherwise it closes
     * the larger gap first, so with dx=50 and dy=20 it moves horizontally.
     */
    private void giveAiCommand(Pacman pacman) {
        if (pacman.isAiControlled() && pacmanService.isEnabled(pacman) && !pacman.paused()) {
            Actor targetDot = pacman.getTargetDot();
            if (targetDot != null) {
                if (Util.almostEqual(targetDot.getX(), pacman.getX())) {
                    alignVerticalLevel(pacman, targetDot);
                } else if (Util.almostEqual(targetDot.getY(), pacman.getY())) {
                    alignHorizontalLevel(pacman, targetDot);
                } else if (Math.abs(targetDot.getX() - pacman.getX()) > Math.abs(targetDot.getY() - pacman.getY())) {
                    alignHorizontalLevel(pacman, targetDot);
                } else {
                    alignVerticalLevel(pacman, targetDot);
                }
            }
        }
    }

    /**
     * Scans visible dots in list order, keeping the closest by integer Manhattan distance. The
     * first improvement that lies within two tiles and is unclaimed stops the scan and is
     * returned. Otherwise the closest visible dot is returned even if another pacman claimed it,
     * or null when no dot is visible.
     */
    private Dot getClosestAvailableDot(Pacman pacman) {
        int distance = Integer.MAX_VALUE;
        Dot closestDot = null;
        tmpNearestDots.clear();
        for (int i = 0; i < dotsLogic.dots.size; i++) {
            Dot dot = dotsLogic.dots.get(i);
            if (dot.isVisible()) {
                int thisDistance = (int) (Math.abs(dot.getX() - pacman.getX()) + Math.abs(dot.getY() - pacman.getY()));
                if (thisDistance < distance) {
                    distance = thisDistance;
                    closestDot = dot;
                    if (distance <= Constants.TILE_SIZE * 2 && !closestDot.isTargeted()) {
                        tmpNearestDots.add(closestDot);
                        break;
                    }
                }
            }
        }
        return (tmpNearestDots.size > 0) ? tmpNearestDots.random() : closestDot ;
    }

    /**
     * Relies on invalidateNearestDotsMatrix having been run; picks at random among the unclaimed
     * visible dots in the pacman's surrounding grid block.
     */
    private Dot getClosestAvailableDotFast(Pacman pacman) {
        tmpNearestDots.clear();

        int pacmanRow = IntersectionService.getRow(pacman);
        int pacmanColumn = IntersectionService.getColumn(pacman);

        Dot[] nearestDots = dotsLogic.getNearestDots(pacmanRow, pacmanColumn);
        for (int i = 0; i < nearestDots.length; i++) {
            Dot dot = nearestDots[i];
            if (dot.isVisible() && !dot.isTargeted()) {
                tmpNearestDots.add(dot);
            }
        }

        return tmpNearestDots.random();
    }

    private void alignVerticalLevel(Pacman pacman, Actor closestDot) {
        // Equal heights fall into this branch, so the pacman moves down.
        if (pacman.getY() >= closestDot.getY()) {
            pacman.down();
        } else if (pacman.getY() < closestDot.getY()) {
            pacman.up();
        }
    }

    private void alignHorizontalLevel(Pacman pacman, Actor closestDot) {
        // Equal X positions fall into this branch, so the pacman moves left.
        if (pacman.getX() >= closestDot.getX()) {
            pacman.left();
        } else if (pacman.getX() < closestDot.getX()) {
            pacman.right();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
