/*
 * Moves a creature image across a tile grid, one velocity step per act frame in one of four
 * directions, and animates its size changes. up/down/left/right apply at once when the actor is
 * stopped or the command is the same or reverse direction. A perpendicular command is queued in
 * futureDirection and taken only once the actor is close enough to a tile edge, and the actor is
 * then snapped onto the grid. Subclasses supply the per-frame speed and emitter logic. Size
 * animations are bracketed by MoveOnOfAction, so movement halts while they play.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;

public abstract class PacmanActor extends Group {

    /**
     * Distances per act call, not per second: processMovement adds getVelocity() without scaling
     * by delta.
     */
    static float VELOCITY = Constants.TILE_SIZE * 0.057f;
    static float ME_VELOCITY = Constants.TILE_SIZE * 0.06f;

    private int direction;
    private Dot targetDot;
    /**
     * -1 means no queued turn.
     */
    private int futureDirection = -1;
    private boolean paused = false;
    private long lastCommandTime;

    private boolean moving = false;

    /**
     * Reset to 0.2 s on every position change; act hides the emitter once it runs out, so the
     * plume vanishes shortly after movement stops.
     */
    private float timeToStop = 0;

    /**
     * Set by repeating the current direction; the subclass reads it and clears it.
     */
    protected boolean speedUp;

    private boolean me;
    protected PacmanType pacmanType;
    protected Emitter emitter;
    private Image pacmanImage;
    private PacmanAnimation animation;

    public PacmanActor(PacmanType pacmanType, boolean me) {
        this.me = me;
        this.pacmanType = pacmanType;
        
        setSize(Constants.TILE_SIZE, Constants.TILE_SIZE);

        emitter = new Emitter();
        emitter.setColor(pacmanType.getPlumeColor());
        emitter.setPosition(getX(), getY());
        emitter.setVisible(false);

        pacmanImage = IdlePac.game.atlases().getImage("main", pacmanType.getImageName());
        pacmanImage.setSize(getWidth(), getHeight());
        pacmanImage.setOrigin(Align.center);

        addActor(pacmanImage);

        if (pacmanType == PacmanType.N1) {
            animation = new PacmanAnimation(pacmanImage);
        }

        // The group's children are drawn without a group transform matrix.
        setTransform(false);
    }

    public boolean isMe() {
        return me;
    }

    // directions: 1 = up, 2 = right, 3 = down, 4 = left
    public void right() {
        // Each command passes its own code and its reverse, so changeDirection can tell reversals
        // from perpendicular turns.
        changeDirection(2, 4);
    }

    public void left() {
        changeDirection(4, 2);
    }


    public void down() {
        changeDirection(3, 1);
    }

    public void up() {
        changeDirection(1, 3);
    }

    public void stop() {
        moving = false;
        futureDirection = -1;            
    }
	
	public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    public boolean paused() {
        return paused;
    }
    
	public boolean goingUp() {
		return direction == 1;
	}
	
    public boolean goingDown() {
    	return direction == 3;
    }
    
    public boolean goingLeft() {
    	return direction == 4;
    }
    
    public boolean goingRight() {
    	return direction == 2;
    }
    
    @Override
    protected void positionChanged() {
        // Each move keeps the emitter at the actor's position and delays hiding it.
        timeToStop = 0.2f;
        emitter.setPosition(getX(), getY());
    }

	@Override
	public void act(float delta) {
		// Queued actions such as grid snaps and size sequences run before this frame's movement
		// step.
		super.act(delta);
        if (animation != null) {
            animation.update(delta);
        }
        timeToStop -= delta;
        if (timeToStop < 0) {
            emitter.setVisible(false);
        }
		processMovement();
	}
    
	/**
	 * A moveTo with no duration snaps to the nearest tile on the next act, e.g. x=260 with tile
	 * 100 becomes 300.
	 */
	public void adjustPacmanPosition() {
		addAction(
				Actions.moveTo(
						Math.round(getX() / Constants.TILE_SIZE) * Constants.TILE_SIZE,
                        Math.round(getY() / Constants.TILE_SIZE) * Constants.TILE_SIZE
		        )
        );
	}
    
    /**
     * Both branches use the same thresholds. v is the fractional position inside the current tile,
     * 0..1.
     */
    private void processMovement() {
    	float x = 0;
    	float y = 0;
		float rightUpTurnThreshold;
		float leftDownTurnThreshold;
    	
    	if (isMe()) {
			rightUpTurnThreshold = 0.7f;
			leftDownTurnThreshold = 0.3f;
    	} else {
			rightUpTurnThreshold = 0.7f;
			leftDownTurnThreshold = 0.3f;
    	}
    	
        if (moving && !paused) {
        	
        	if (futureDirection != -1) {
        		
        		double v;
        		boolean overlap;
        		
        		// change X coordinate (LEFT - RIGHT)
        		if (futureDirection == 1 || futureDirection == 3) {
        			
        			v = Math.abs(getX() - (Math.floor(getX() / Constants.TILE_SIZE) * Constants.TILE_SIZE)) / Constants.TILE_SIZE;
        			overlap = false;
			        if (direction == 2) {
        				// Moving right, a vertical turn is taken once 70% of the way across a
        				// tile. With tile 100 and x=275, v=0.75, so the actor snaps to
        				// round(2.75)*100=300, turns and skips movement this frame.
        				if (v >= rightUpTurnThreshold) {
        					overlap = true;
        				} else {
        					overlap = false;
        				}
        			} else if (direction == 4) {
        				// Moving left, v falls as the actor advances, so the turn is taken at
        				// v<=0.3, near the lower tile edge.
        				if (v <= leftDownTurnThreshold) {
        					overlap = true;
        				} else {
        					overlap = false;
        				}        				
        			}
			        if (overlap) {
				        addAction(
						        Actions.moveTo(Math.round(getX() / Constants.TILE_SIZE) * Constants.TILE_SIZE, getY())
			            );
				        direction = futureDirection;
				        futureDirection = -1;
				        return;
			        }
        			
				// CHANGE Y
        		} else if (futureDirection == 2 || futureDirection == 4) {

        			v = Math.abs(getY() - (Math.floor(getY() / Constants.TILE_SIZE) * Constants.TILE_SIZE)) / Constants.TILE_SIZE;
        			overlap = false;
			        if (direction == 1) {
        				if (v >= rightUpTurnThreshold) {
        					overlap = true;
        				} else {
        					overlap = false;
        				}
        			} else if (direction == 3) {
        				if (v <= leftDownTurnThreshold) {
        					overlap = true;
        				} else {
        					overlap = false;
        				}        				
        			}
			        if (overlap) {
				        addAction(
						        Actions.moveTo(getX(), Math.round(getY() / Constants.TILE_SIZE) * Constants.TILE_SIZE)
				        );
				        direction = futureDirection;
				        futureDirection = -1;
				        return;
			        }
        		}
        	}
        	
            // The actor stops at the parent's bounds; the bound is tested on the position before
            // this frame's step.
            switch (direction) {
            case 2:
                // Right is unrotated, left is mirrored horizontally, and up and down use a -90
                // degree rotation with and without the mirror; the image origin is centred, so
                // flips stay in place.
                setupPacmanImage(0, 1, 1);
                if (getX() < (getParent().getWidth() - getWidth())) {
                    x += getVelocity();
                } else {
                    moving = false;
    	        }
                break;
            case 4:
            	setupPacmanImage(0, -1, 1);
                if (getX() > 0) {
                    x -= getVelocity();
                } else {
                    moving = false;
                }
                break;
            case 1:
            	setupPacmanImage(-90, -1, 1);
                if (getY() < (getParent().getHeight() - getHeight())) {
                    y += getVelocity();
                } else {
                    moving = false;
                }
                break;
            case 3:
            	setupPacmanImage(-90, 1, 1);
                if (getY() > 0) {
                    y -= getVelocity();
                } else {
                    moving = false;
                }
            }
            setPosition(getX() + x, getY() + y);
        }
    }
    
    private void setupPacmanImage(int rotation, float scaleX, float scaleY) {
    	pacmanImage.setRotation(rotation);
    	pacmanImage.setScale(scaleX, scaleY);    	
    }

    abstract float getVelocity();
    
    private void changeDirection(int myDirection, int oppositeDirection) {
        // Repeating the current direction while moving starts the subclass speed ramp; the
        // player's plume is refreshed at once.
        if (moving && direction == myDirection) {
	        speedUp = true;
            if (isMe()) {
	        	updateEmitterState();
            }
        }
    	
        if (!moving) {
            direction = myDirection;
            moving = true;
        }        		            	

        // Only a perpendicular command is queued; the same or the reverse direction applies
        // immediately and drops any queued turn.
        if (direction != myDirection && direction != oppositeDirection) {
            futureDirection = myDirection;
        } else {
        	direction = myDirection;
        	futureDirection = -1;
        }
    }

	public void setTargetDot(Dot closestDot) {
		targetDot = closestDot;
	}
	
	public Dot getTargetDot() {
		return targetDot;
	}
	
	public PacmanType getPacmanType() {
		return pacmanType;
	}	

	@Override
	protected void sizeChanged() {
        // The constructor's setSize runs before the image and emitter exist, so both may still be
        // null here.
        if (pacmanImage != null) {
		    pacmanImage.setSize(getWidth(), getHeight());
		    pacmanImage.setOrigin(Align.center);
	    }
        if (emitter != null) {
            emitter.setSize(getWidth(), getHeight());
        }
	}


    /**
     * One-shot action that pauses or resumes movement and finishes at once by returning true;
     * placed first and last in a sequence to freeze the actor during an animation.
     */
    class MoveOnOfAction extends Action {

    	PacmanActor pacman;
    	boolean pause;
    	
    	public MoveOnOfAction(PacmanActor pacman, boolean pause) {
    		this.pacman = pacman;
    		this.pause = pause;
    	}
    	
		@Override
		public boolean act(float delta) {
			if (pause) {
				pacman.pause();
			} else {
				pacman.unpause();
			}
			return true;
		}
    	
    }

	protected void playUpgradeAnimation() {
		float initWidth = Constants.TILE_SIZE;
		float initHeight = Constants.TILE_SIZE;
		// Three 0.05 s bounces, then growth to 1.6 tiles shifted by -0.3 tile on each axis, half
		// of the 0.6 extra, so the image grows about its centre, then back.
		SequenceAction seq = Actions.sequence(
			new MoveOnOfAction(this, true),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),

			Actions.parallel(
				Actions.sizeTo(initWidth * 1.6f, initHeight * 1.6f , 0.1f),
				Actions.moveBy(-Constants.TILE_SIZE * 0.3f, -Constants.TILE_SIZE * 0.3f, 0.1f)
			),
			Actions.parallel(
				Actions.moveBy(Constants.TILE_SIZE * 0.3f, Constants.TILE_SIZE * 0.3f, 0.1f),
				Actions.sizeTo(initWidth, initHeight, 0.1f)
			),
            new MoveOnOfAction(this, false)
		);
		addAction(seq);
	}

	public void setDecreaseSize() {
		// Unlike the grow animations, this has no pause bracket, so the actor keeps moving while
		// it shrinks.
		SequenceAction seq = Actions.sequence(
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),

			Actions.parallel(
				Actions.sizeTo(Constants.TILE_SIZE, Constants.TILE_SIZE, 0.1f))
		);
		addAction(seq);
		// Added as a separate action, so the snap runs alongside the sequence instead of after it.
		adjustPacmanPosition();
	}

    public void setSmallSize() {
        setSize(Constants.TILE_SIZE, Constants.TILE_SIZE);
    }

	public void setIncreaseSize() {
		float xOffset = 0;
		float yOffset = 0;
		// Keeps the doubled actor inside the parent: with height 1000, tile 100 and y 900, yLimit
		// is 800, so it is shifted by -100.
		if (getParent() != null) {

			float yLimit = getParent().getHeight() - Constants.TILE_SIZE * 2;
			float xLimit = getParent().getWidth() - Constants.TILE_SIZE * 2;
			if (getY() > yLimit) {
				yOffset = yLimit - getY();
			}
			if (getX() > xLimit) {
				xOffset = xLimit - getX();
			}
		}
		SequenceAction seq = Actions.sequence(
			new MoveOnOfAction(this, true),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
			Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),

			Actions.parallel(
				Actions.sizeTo(Constants.TILE_SIZE * 2, Constants.TILE_SIZE * 2, 0.1f),
				Actions.moveBy(xOffset, yOffset, 0.1f)
			),
            new MoveOnOfAction(this, false)
		);
		addAction(seq);
	}

	public Emitter getEmitter() {
		return emitter;
	}
	
	public void setMe(boolean isMe) {
		me = isMe;
	}

	protected abstract void updateEmitterState();

	public void setManualCommandSent() {
		// isAiControlled measures silence from this timestamp.
		lastCommandTime = System.currentTimeMillis();
	}

	public long getLastCommandTime() {
		return lastCommandTime;
	}

}
