/*
 * Simulates one board tile. Each Actor holds a grid position, a kind, and its own animation and
 * movement timers, and the board calls update() with elapsed time so the routine for that kind can
 * fall, walk, chase, spawn or explode. Every move goes through swapWith, which empties the target
 * tile and exchanges the two Actor objects on the board, so moves only re-kind tiles and never
 * create or destroy them. setKind resets all timers and tells the board through queueSprite
 * whether the tile needs updates. Explosions clear or re-kind the 3x3 block around a tile, and
 * moveInDirection is the player's own step, with pushing and collecting.
 */
package LanreTro;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Graphics;

// One tile of the board. Behaviour is switched on the kind field via the update() method.
public class Actor
{
	/**
	 * Board coordinates in tiles. swapWith keeps them equal to the tile's slot on the board, so
	 * change them only together with board.setTile.
	 */
	public int gridX, gridY;
	public int kind;      // see constants below
	public int direction; // 0=none,1=up,2=down,3=left,4=right,5=falling
	/**
	 * Move and frame timers add up timeMod and fire once their delay is reached, subtracting the
	 * delay so leftover time carries over. For example, delay 200 with ticks of 150 fires on the
	 * second tick and keeps 100. Only one step fires per update, even if several delays have
	 * passed.
	 */
	private int moveTick, moveDelay;
	private int frameTick, frameDelay;
	/**
	 * Always 1 or -1, so frames ping-pong between 0 and a top frame instead of wrapping around.
	 */
	private int frameStep;
	public int frame; // animation state
	/**
	 * Shared board used for neighbour lookups, placement and sprite queueing. It must be set
	 * before setKind runs, which the constructor ensures.
	 */
	private Board board = null;

	// kind constants
	static final int EMPTY       = 0;
	private static final int WALL        = 1;
	static final int NINJA       = 2;
	private static final int SAND        = 3;
	private static final int XBALL       = 4;
	private static final int YBALL       = 5;
	private static final int RED_BLOCK   = 6;
	private static final int BRICK       = 7;
	private static final int STONE       = 8;
	private static final int ROLL        = 9;
	private static final int XYGUY       = 10;
	private static final int ANTI        = 11;
	private static final int MATH        = 12;
	private static final int BURGER      = 13;
	private static final int TACO        = 14;
	private static final int BUBBLE      = 15;
	private static final int CARROT      = 16;
	private static final int BREAD       = 17;
	private static final int MILK        = 18;
	private static final int ZERO        = 19;
	private static final int ONE         = 20;
	private static final int TWO         = 21;
	private static final int GROW_RIGHT  = 22;
	private static final int GROW_LEFT   = 23;
	private static final int DROPPER     = 26;
	static final int EXIT        = 27;

	
	public Actor(int x, int y, int kind, Board brd)
	{
	    this.gridX = x;
	    this.gridY = y;
	    board = brd;
	    
	    // setKind runs last because it passes this actor to board.queueSprite, so position and
	    // board must already be set.
	    setKind(kind);
	}

	public void setKind(int k)
	{
	    // Every kind change starts from the same defaults. Direction 2 is the resting value the
	    // falling kinds treat as landed, so a freshly set tile does not explode on its first
	    // contact with the ninja or a walker.
	    kind = k;
	    frame = 0;
	    frameStep = 1;
	    frameTick = 0;
	    moveTick = 0;
	    frameDelay = 100;
	    moveDelay = 200;
	    direction = 2;
	    
	    // The kinds passed false (EMPTY, WALL, SAND, XBALL, YBALL, RED_BLOCK, BRICK,
	    // EXIT) are exactly those update() has no routine for. The exception is EMPTY, which is
	    // queued again only while it shows blast frames.
	    switch(kind)
	    {
	    case EMPTY:
	    	board.queueSprite(this, false);
	    	break;
	    case WALL:
	    	board.queueSprite(this, false);
	    	break;
	    case NINJA:
	    	frame = 0;
	    	frameDelay = 400;
	    	board.queueSprite(this, true);
	    	break;
	    case SAND:
	    	board.queueSprite(this, false);
	    	break;
	    case XBALL:
	    	board.queueSprite(this, false);
	    	break;
	    case YBALL:
	    	board.queueSprite(this, false);
	    	break;
	    case RED_BLOCK:
	    	board.queueSprite(this, false);
	    	break;
	    case BRICK:
	    	board.queueSprite(this, false);
	    	break;
	    case STONE:
	    	board.queueSprite(this, true);
	    	break;
	    case ROLL:
	    	board.queueSprite(this, true);
	    	break;
	    case XYGUY:
	    	// Math.abs of a random int, modulo 4, plus 1 always gives 1 to 4. Even for
	    	// Integer.MIN_VALUE, whose abs stays negative, the remainder is 0 and the result is 1.
	    	direction = (Math.abs(MNMain.random.nextInt()) % 4) + 1;
	    	board.queueSprite(this, true);
	    	break;
	    case ANTI:
	    	direction = 4;
	    	board.queueSprite(this, true);
	    	break;
	    case MATH:
	    	direction = 3;
	    	board.queueSprite(this, true);
	    	break;
	    case BURGER:
	    	direction = 0;
	    	board.queueSprite(this, true);
	    	break;
	    case TACO:
	    	direction = 0;
	    	board.queueSprite(this, true);
	    	break;
	    case BUBBLE:
	    	direction = (Math.abs(MNMain.random.nextInt()) % 4) + 1;
	    	frameDelay = 400;
	    	// BUBBLE steps only every 2000 time units, ten times slower than the default 200, which
	    	// limits how fast its copies spread.
	    	moveDelay = 2000;
	    	board.queueSprite(this, true);
	    	break;
	    case CARROT:
	    	board.queueSprite(this, true);
	    	break;
	    case BREAD:
	    	board.queueSprite(this, true);
	    	break;
	    case MILK:
	    	board.queueSprite(this, true);
	    	break;
	    case ZERO:
	    	board.queueSprite(this, true);
	    	break;
	    case ONE:
	    	board.queueSprite(this, true);
	    	break;
	    case TWO:
	    	board.queueSprite(this, true);
	    	break;
	    case GROW_RIGHT:
	    	direction = 4;
	    	board.queueSprite(this, true);
	    	break;
	    case GROW_LEFT:
	    	direction = 3;
	    	board.queueSprite(this, true);
	    	break;
	    case DROPPER:
	    	direction = 0;
	    	frameDelay = 200;
	    	board.queueSprite(this, true);
	    	break;
	    case EXIT:
	    	board.queueSprite(this, false);
	    	break;
	    default:
	    	break;
	    }
	}
	
	/**
	 * Blows up the 3x3 square centred on this tile. The centre always becomes EMPTY with blast
	 * frame 4, and each neighbour that is not WALL or EXIT is re-kinded to k. With k EMPTY, the
	 * neighbours also show the blast; any other k is set falling (direction 5) so the new tiles
	 * drop at once. All nine tiles are redrawn.
	 */
	public void disturbNeighbours(Graphics g, int k)
	{
		if (NinjaCanvas.vibrationEnabled)
		{
			try
			{
				// A vibration failure is swallowed so the explosion itself still runs.
				DeviceControl.startVibra(90, 10);
	    	}
	    	catch(IllegalStateException e)
	    	{
	    	}
		}
		
    	for(int y = 0; y < 3; y++)
    		for(int x = 0; x < 3; x++)
    		{
    			// The offsets x-1 and y-1 run from -1 to 1, so with gridX 5 and gridY 7 the loop
    			// visits columns 4 to 6 and rows 6 to 8.
    			Actor a = board.tileAt(gridX + (x - 1), gridY + (y - 1));
    			
    			// The centre is this actor itself. setKind(EMPTY) drops it from the queue, so it
    			// is queued again to play the blast frames that updateTimer counts down.
    			if (x == 1 && y == 1)
    			{
    				a.setKind(EMPTY);
    				a.frame = 4;

    				board.queueSprite(a, true);
    			}
    			else if (a.kind != WALL && a.kind != EXIT)
    			{
    				// setKind resets the neighbour's timers, so an actor caught mid-move starts
    				// over as the new kind.
    				a.setKind(k);

    				if (k != EMPTY)
    					a.direction = 5;
    				else
    				{
    					// Frame 4 on an EMPTY tile is counted down by updateTimer, one frame per
    					// 100 units, and the tile leaves the queue when the frame reaches 0 after
    					// 400.
    					a.frame = 4;
        				board.queueSprite(a, true);
    				}
    			}
    			
    			a.draw(g);
    		}
	}
	
	public void draw(Graphics g)
	{
	    // Converts board coordinates to view coordinates. Tiles outside the window are skipped,
	    // but one extra row below viewRows is still drawn.
	    int x = gridX - board.originX, y = gridY - board.originY;
	    
	    if (x < 0 || x >= board.viewCols || y < 0 || y >= board.viewRows + 1)
	    	return;
	    
		String s;

		// ANTI and MATH reuse XYGUY's sprites
		if (kind == ANTI || kind == MATH)
		    s = "10_";
		else
		    s = kind + "_";
		
		// The image key is the kind, an underscore and the frame; for example, kind 14 at frame 3
		// loads "14_3". Each tile is drawn 12 pixels square at its view position.
		g.drawImage(ImageCache.getImage(s + frame), x * 12, y * 12, Graphics.TOP | Graphics.LEFT);
	}

	// Animate a single sprite frame loop (used by most walkers/runners)
	private void animate(Graphics g, int maxFrame, int elapsed)
	{
	    // Ping-pongs frame between 0 and maxFrame. With maxFrame 4 it runs 0,1,2,3,4,3,2,1,0 and
	    // repeats, while maxFrame 1 just toggles between 0 and 1. It redraws only when the frame
	    // changes.
	    frameTick += elapsed;
	    if (frameTick >= frameDelay)
	    {
	    	frameTick -= frameDelay;
	    	frame = frame + frameStep;
	    	if (frame == maxFrame) frameStep = -1;
	    	if (frame == 0) frameStep = 1;
	    	draw(g);
	    }
	}

	// Standard move: target becomes empty, swap places with it, update board, redraw both
	private void swapWith(Actor target, Graphics g)
	{
	    // The target is re-kinded to EMPTY first, so whatever it held is destroyed and dropped
	    // from the queue. Callers rely on this to kill the ninja, crush tiles and collect items. The
	    // two Actor objects then trade coordinates, and this actor keeps its own timers and state.
	    target.setKind(EMPTY);
	    int px = target.gridX, py = target.gridY;
	    target.gridX = gridX;
	    target.gridY = gridY;
	    gridX = px; gridY = py;
	    // Both setTile calls are needed. Afterwards, tileAt at the old position returns the
	    // emptied target, which the copy-leaving movers then re-kind.
	    board.setTile(gridX, gridY, this);
	    board.setTile(target.gridX, target.gridY, target);
	    target.draw(g);
	    draw(g);
	}

	/**
	 * Dispatches on kind once per board update, and timeMod is the elapsed time that feeds each
	 * routine's timers. Kinds with no case do nothing here.
	 */
	public void update(Graphics g, int timeMod)
	{
		switch(kind)
		{
		case EMPTY:      updateTimer(g, timeMod);        break;
		case NINJA:      updateIdle(g, timeMod);         break;
		case STONE:      updateStone(g, timeMod);        break;
		case ROLL:       updateWanderer(g, timeMod);     break;
		case XYGUY:
		case ANTI:
		case MATH:       updateWalker(g, timeMod);       break;
		case BURGER:     updateChaser(g, timeMod);       break;
		case TACO:       updateSeeker(g, timeMod);       break;
		case BUBBLE:     updateSpreader(g, timeMod);     break;
		case CARROT:
		case BREAD:      updateCarrot(g, timeMod);       break;
		case MILK:       updateMilk(g, timeMod);         break;
		case ZERO:
		case ONE:
		case TWO:        updateCan(g, timeMod);          break;
		case GROW_RIGHT:
		case GROW_LEFT:  updateGrower(g, timeMod);       break;
		case DROPPER:    updateSpawner(g, timeMod);      break;
		default: break;
		}
	}

	// STONE: falls into empty space and slides off piles;
	// explodes when it drops onto the ninja or walkers, or lands on BUBBLE.
	private void updateStone(Graphics g, int timeMod)
	{
	    // The tile below decides what happens. EMPTY keeps it falling, pile kinds let it slip
	    // diagonally, and the ninja and walkers set it off only when it arrived falling. Solid blocks
	    // stop it, and BUBBLE always sets it off.
	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;

	    moveTick -= moveDelay;

	    Actor below = board.tileAt(gridX, gridY + 1);

	    switch(below.kind)
	    {
	    case EMPTY:
	    	// keep falling
	    	direction = 5;
	    	swapWith(below, g);
	    	return;

	    case WALL:
	    case BRICK:
	    case STONE:
	    case ROLL:
	    case CARROT:
	    case BREAD:
	    case MILK:
	    case ZERO:
	    case ONE:
	    case TWO:
	    {
	    	// try to slide diagonally off the pile
	    	Actor la = board.tileAt(gridX - 1, gridY);
	    	Actor lb = board.tileAt(gridX - 1, gridY + 1);
	        // Sliding needs both the side tile and the tile diagonally below it to be EMPTY, and
	        // left is tried first. For example, at (4,2) on a pile it moves to (3,3) only if (3,2)
	        // and (3,3) are both EMPTY.
	        if(la.kind == EMPTY && lb.kind == EMPTY)
	        	{ swapWith(lb, g); direction = 5; return; }

        	Actor ra = board.tileAt(gridX + 1, gridY);
        	Actor rb = board.tileAt(gridX + 1, gridY + 1);
	        if(ra.kind == EMPTY && rb.kind == EMPTY)
	        	{ swapWith(rb, g); direction = 5; return; }

	        // no room — stop
	        direction = 2;
	    	return;
	    }

	    case NINJA:
	    case XYGUY:
	    case ANTI:
	    case MATH:
	    case BURGER:
	    case TACO:
	    	// only explode if it was falling
	    	if(direction != 5) return;
	    	break;

	    case SAND:
	    case XBALL:
	    case YBALL:
	    case RED_BLOCK:
	    case GROW_RIGHT:
	    case GROW_LEFT:
	    case EXIT:
	    	// land and stop
        	direction = 2;
	    	return;

	    case BUBBLE:
	    	break;
	    	
	    default:
	    	return;
	    }

	    // This actor becomes EMPTY before the swap, so after swapWith it stands where the tile
	    // below was and becomes the blast centre. The tile it landed on is destroyed and the 3x3
	    // around that point is cleared.
	    setKind(EMPTY);
	    swapWith(below, g);
	    disturbNeighbours(g, EMPTY);
	}

	// ROLL: falls until it lands, then wakes up and chases the player
	private void updateWanderer(Graphics g, int timeMod)
	{
		// animate rocking motion
	    frameTick += timeMod;
	    // Frames 0 to 2 are the dormant, falling phase and frames 3 to 5 the awake, chasing phase.
	    // The animation ping-pongs inside whichever band it is in, so the frame alone records the
	    // phase, and moveInDirection uses it to allow pushing only while dormant.
	    if(frameTick >= frameDelay)
	    {
	    	frameTick -= frameDelay;
	    	if(frame < 3)
	    	{
	    		frame += frameStep;
	    		if(frame == 2) frameStep = -1;
	    		if(frame == 0) frameStep = 1;
	    	}
	    	else
	    	{
	    		frame += frameStep;
	    		if(frame == 5) frameStep = -1;
	    		if(frame == 3) frameStep = 1;
	    	}
	    	draw(g);
	    }

	    moveTick += timeMod;

	    if(moveTick < moveDelay) return;

	    moveTick -= moveDelay;

		if(frame < 3)
		{
			// ── falling ──────────────────────────────────────────────────────
		    Actor below = board.tileAt(gridX, gridY + 1);
		    switch(below.kind)
		    {
		    case EMPTY:
		    	direction = 5; swapWith(below, g); break;
		    case NINJA:
		    	// Falling onto a NINJA drops into it and explodes. Since this actor is then the
		    	// blast centre, it is cleared too.
		    	if(direction == 5)
		    	{
		    		swapWith(below, g);
		    		disturbNeighbours(g, EMPTY);
		    	}
		    	break;
		    default:
		    	// landed — wake up
		    	if(direction == 5)
		    	{
		    		// Waking switches to the 3 to 5 frame band and slower timings: a new frame
		    		// every 300 and a step every 500.
		    		frame = 3;
		    		frameDelay = 300;
		    		moveDelay = 500;
		    		frameStep = 1;
					draw(g);
		    		direction = 0;
		    	}
		    	break;
		    }
		}
		else
		{
			// ── chasing ──────────────────────────────────────────────────────
			// step toward the player along an open axis, picking one at random if both are open

			int dx = board.map.ninja.gridX - gridX;
		    int dy = board.map.ninja.gridY - gridY;

		    // A direction counts as open when the neighbour's kind is STONE or lower but not
		    // WALL: EMPTY, NINJA, SAND, XBALL, YBALL, RED_BLOCK, BRICK or STONE. When
		    // both axes are open, a coin flip picks one.
		    int hdir = 0, vdir = 0;

		    if(dx != 0)
		    {
		        if(dx < 0)
		            { Actor a = board.tileAt(gridX-1,gridY); if(a.kind <= STONE && a.kind != WALL) hdir = 1; }
		        else
		            { Actor a = board.tileAt(gridX+1,gridY); if(a.kind <= STONE && a.kind != WALL) hdir = 2; }
		    }
		    if(dy != 0)
		    {
		        if(dy < 0)
		            { Actor a = board.tileAt(gridX,gridY-1); if(a.kind <= STONE && a.kind != WALL) vdir = 1; }
		        else
		            { Actor a = board.tileAt(gridX,gridY+1); if(a.kind <= STONE && a.kind != WALL) vdir = 2; }
		    }

		    if(hdir == 0) { if(vdir == 1) direction = 1; if(vdir == 2) direction = 2; }
		    else if(vdir == 0) { if(hdir == 1) direction = 3; if(hdir == 2) direction = 4; }
		    else
		    {
		        if((Math.abs(MNMain.random.nextInt()) % 2) == 0)
		        {
		        	if(hdir == 1) direction = 3;
		        	if(hdir == 2) direction = 4;
		        }
		    	else
		    	{
		    		if(vdir == 1) direction = 1;
		    		if(vdir == 2) direction = 2;
		    	}
		    }

		    // Nothing open toward the player: stay put.
		    if(hdir == 0 && vdir == 0) return;

			// attempt to move
		    Actor mv;
		    switch(direction)
		    {
		    case 1:  mv = board.tileAt(gridX, gridY-1); break;
		    case 2:  mv = board.tileAt(gridX, gridY+1); break;
		    case 3:  mv = board.tileAt(gridX-1, gridY); break;
		    default: mv = board.tileAt(gridX+1, gridY); break;
		    }

		    // BRICK counts as open above but is not listed here, so a step aimed at it leaves
		    // the actor where it is.
		    switch(mv.kind)
		    {
		    case EMPTY:
		    case NINJA:
		    case SAND:
		    case XBALL:
		    case YBALL:
		    case RED_BLOCK:
		    case STONE:
		    	swapWith(mv, g); break;
		    default: break;
		    }
		    // Cleared so the next step re-aims from scratch.
		    direction = 0;
		}
	}

	// XYGUY / ANTI / MATH share a walker state machine.
	// They move in their current direction until blocked, then turn.
	// XYGUY: random turn
	// ANTI:     rotate 90 degrees clockwise
	// MATH:        rotate 90 degrees counter-clockwise
	private void updateWalker(Graphics g, int timeMod)
	{
	    animate(g, 1, timeMod);

	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;

	    Actor ahead;
	    switch(direction)
	    {
	    case 1:  ahead = board.tileAt(gridX, gridY-1); break;
	    case 2:  ahead = board.tileAt(gridX, gridY+1); break;
	    case 3:  ahead = board.tileAt(gridX-1, gridY); break;
	    default: ahead = board.tileAt(gridX+1, gridY); break;
	    }

	    // Only EMPTY and NINJA are passable, and swapWith empties the ninja, so walkers kill
	    // the ninja. A turn uses up the whole step and the move comes on the next one. For example,
	    // ANTI heading 1 into a wall turns to 4 and moves right on the next step if that tile is
	    // open.
	    if(ahead.kind != EMPTY && ahead.kind != NINJA)
	    {
	    	// can't move forward — apply turn rule
	    	switch(kind)
	        {
	        case XYGUY: // random turn
	        	direction = (Math.abs(MNMain.random.nextInt()) % 4) + 1;
	        	break;
	        case ANTI: // rotate 90 degrees clockwise
	        	switch(direction)
	        	{
	        	case 1: direction = 4; break;
	        	case 2: direction = 3; break;
	        	case 3: direction = 1; break;
	        	case 4: direction = 2; break;
	        	}
	        	break;
	        case MATH: // rotate 90 degrees counter-clockwise
	        	switch(direction)
	        	{
	        	case 1: direction = 3; break;
	        	case 2: direction = 4; break;
	        	case 3: direction = 2; break;
	        	case 4: direction = 1; break;
	        	}
	        	break;
	        }
	    }
	    else	    	
	    	swapWith(ahead, g);
	}

	// BURGER: moves in a consistent direction until blocked, then re-aims at player
	private void updateChaser(Graphics g, int timeMod)
	{
	    animate(g, 4, timeMod);

	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;
	    
		Actor ahead;
		switch(direction)
		{
		case 0:
		{
	    	// re-aim at player
	    	int dx = board.map.ninja.gridX - gridX;
	        int dy = board.map.ninja.gridY - gridY;
	        // Aiming costs a whole step. In the same column it heads straight up or down, in the
	        // same row left or right, and otherwise it picks a random direction from 1 to 4. For
	        // example, a player 3 tiles right on the same row gives direction 4.
	        if(dx==0) { if(dy>0) direction=2; else direction=1; return; }
	        if(dy==0) { if(dx>0) direction=4; else direction=3; return; }
	        direction = (Math.abs(MNMain.random.nextInt()) % 4) + 1; // diagonal — pick a random direction
	        return;
		}
		case 1:  ahead = board.tileAt(gridX, gridY-1); break;
		case 2:  ahead = board.tileAt(gridX, gridY+1); break;
		case 3:  ahead = board.tileAt(gridX-1, gridY); break;
		default: ahead = board.tileAt(gridX+1, gridY); break;
		}

    	if(ahead.kind != EMPTY && ahead.kind != NINJA)
        {
        	// When blocked, it falls back to 0 so the next step re-aims instead of turning.
        	direction = 0;
        }
    	else
    	{
    		swapWith(ahead, g);
    	}
	}

	// TACO: aims at player, moves only into an open tile toward them
	private void updateSeeker(Graphics g, int timeMod)
	{
	    animate(g, 4, timeMod);
	    
	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;
	    
	    int dx = board.map.ninja.gridX - gridX;
	    int dy = board.map.ninja.gridY - gridY;
	    
	    // Same choice as ROLL's chase, except open means only EMPTY or NINJA. Direction is cleared
	    // after every step, so each step aims afresh.
	    int hdir = 0, vdir = 0;
	    
	    if(dx != 0)
	    {
	        if(dx < 0)
	            { Actor a = board.tileAt(gridX-1,gridY); if(a.kind==EMPTY||a.kind==NINJA) hdir = 1; }
	        else
	            { Actor a = board.tileAt(gridX+1,gridY); if(a.kind==EMPTY||a.kind==NINJA) hdir = 2; }
	    }
	    if(dy != 0)
	    {
	        if(dy < 0)
	            { Actor a = board.tileAt(gridX,gridY-1); if(a.kind==EMPTY||a.kind==NINJA) vdir = 1; }
	        else
	            { Actor a = board.tileAt(gridX,gridY+1); if(a.kind==EMPTY||a.kind==NINJA) vdir = 2; }
	    }
		
	    if(hdir == 0) { if(vdir == 1) direction = 1; if(vdir == 2) direction = 2; }
	    else if(vdir == 0) { if(hdir == 1) direction = 3; if(hdir == 2) direction = 4; }
	    else
	    {
	        if((Math.abs(MNMain.random.nextInt()) % 2) == 0)
	        {
	        	if(hdir == 1) direction = 3;
	        	if(hdir == 2) direction = 4;
	        }
	    	else
	    	{
	    		if(vdir == 1) direction = 1;
	    		if(vdir == 2) direction = 2;
	    	}
	    }

	    // Nothing open toward the player: stay put.
	    if(hdir == 0 && vdir == 0) return;

	    Actor mv;
	    switch(direction)
	    {
	    case 1:  mv = board.tileAt(gridX, gridY-1); break;
	    case 2:  mv = board.tileAt(gridX, gridY+1); break;
	    case 3:  mv = board.tileAt(gridX-1, gridY); break;
	    default: mv = board.tileAt(gridX+1, gridY); break;
	    }

	    if(mv.kind == EMPTY || mv.kind == NINJA)
	    {
	    	swapWith(mv, g);
	    }

	    direction = 0;
	}

	// BUBBLE: wanders at random and spreads copies of itself
	private void updateSpreader(Graphics g, int timeMod)
	{
	    animate(g, 5, timeMod);
	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;

	    // A fresh random direction every step; BUBBLE keeps no heading.
	    direction = (Math.abs(MNMain.random.nextInt()) % 4) + 1;

	    Actor mv;
	    switch(direction)
	    {
	    case 1:  mv = board.tileAt(gridX, gridY-1); break;
	    case 2:  mv = board.tileAt(gridX, gridY+1); break;
	    case 3:  mv = board.tileAt(gridX-1, gridY); break;
	    default: mv = board.tileAt(gridX+1, gridY); break;
	    }

	    switch(mv.kind)
	    {
	    // It walks into EMPTY or the four block kinds, destroying any block. Other kinds make it
	    // skip this step.
	    case EMPTY:
	    case SAND:
	    case XBALL:
	    case YBALL:
	    case RED_BLOCK:
	    	// one time in four just move, otherwise leave a copy behind
            if((Math.abs(MNMain.random.nextInt()) % 4) == 0)
            	swapWith(mv, g);
            else
            {
            	// After the swap, mv holds the old position as EMPTY. Re-kinding it to BUBBLE
            	// leaves a copy with fresh timers and a random direction, so on average three
            	// steps in four add a BUBBLE.
            	swapWith(mv, g);
            	mv.setKind(Actor.BUBBLE);
            	mv.draw(g);
            }
            break;
	    }
	}

	// CARROT/BREAD: fall and slide off piles; explode into CARROT tiles when dropped on something
	private void updateCarrot(Graphics g, int timeMod)
	{
	    // Same fall and slide scheme as STONE, except that WALL stops it instead of letting it
	    // slide. The blast turns neighbours into falling CARROT tiles rather than clearing them.
	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;
	    
	    Actor below = board.tileAt(gridX, gridY + 1);
	    switch(below.kind)
	    {
	    case EMPTY:
	    {
	    	direction = 5;
	    	swapWith(below, g);
	    	return;
	    }
	    case WALL:
	    case SAND:
	    case XBALL:
	    case YBALL:
	    case RED_BLOCK:
	    case EXIT:
    		direction = 2;
    		return;

	    case NINJA:
	    case XYGUY:
	    case ANTI:
	    case MATH:
	    case BURGER:
	    case TACO:
	    	if(direction != 5) return;
	    	break;

	    case BRICK:
	    case STONE:
	    case ROLL:
	    case CARROT:
	    case BREAD:
	    case MILK:
	    case ZERO:
	    case ONE:
	    case TWO:
	    {
	    	Actor la = board.tileAt(gridX-1, gridY), lb = board.tileAt(gridX-1, gridY+1);
	        if(la.kind == EMPTY && lb.kind == EMPTY) { swapWith(lb, g); direction = 5; return; }
	        Actor ra = board.tileAt(gridX+1, gridY), rb = board.tileAt(gridX+1, gridY+1);
	        if(ra.kind == EMPTY && rb.kind == EMPTY) { swapWith(rb, g); direction = 5; return; }
	        direction = 2;
	        return;
	    }
	    case BUBBLE:
    		break;
	    default:
	    	return;
	    }
	    setKind(EMPTY);
	    swapWith(below, g);
	    // The new CARROT tiles have direction 5, so any that land next on the ninja or a walker blow
	    // up again.
	    disturbNeighbours(g, Actor.CARROT);
	}

	// MILK: falls like CARROT but explodes into MILK tiles
	private void updateMilk(Graphics g, int timeMod)
	{
	    // Mirrors updateCarrot step for step; only the kind used for the blast differs.
	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;
	    Actor below = board.tileAt(gridX, gridY+1);
	    switch(below.kind)
	    {
	    case EMPTY:
	    {
	    	direction = 5;
	    	swapWith(below, g);
	    	return;
	    }
	    case WALL:
	    case SAND:
	    case XBALL:
	    case YBALL:
	    case RED_BLOCK:
	    case EXIT:
    		direction = 2;
    		return;

	    case NINJA:
	    case XYGUY:
	    case ANTI:
	    case MATH:
	    case BURGER:
	    case TACO:
	    	if(direction != 5) return;
	    	break;

	    case BRICK:
	    case STONE:
	    case ROLL:
	    case CARROT:
	    case BREAD:
	    case MILK:
	    case ZERO:
	    case ONE:
	    case TWO:
	    {
	    	Actor la = board.tileAt(gridX-1, gridY), lb = board.tileAt(gridX-1, gridY+1);
	        if(la.kind == EMPTY && lb.kind == EMPTY) { swapWith(lb, g); direction = 5; return; }
	        Actor ra = board.tileAt(gridX+1, gridY), rb = board.tileAt(gridX+1, gridY+1);
	        if(ra.kind == EMPTY && rb.kind == EMPTY) { swapWith(rb, g); direction = 5; return; }
	        direction = 2;
	        return;
	    }
	    case BUBBLE:
	    	break;
	    default:
	    	return;
	    }
	    setKind(EMPTY);
	    swapWith(below, g);
	    disturbNeighbours(g, MILK);
	}

	// ZERO/ONE/TWO: fall and slide off piles
	private void updateCan(Graphics g, int timeMod)
	{
		// Cans animate frames 0 to 3 and follow the same rules for the tile below as
		// updateCarrot, but they never explode.
		animate(g, 3, timeMod);
		
	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;
    
	    Actor below = board.tileAt(gridX, gridY + 1);
	    switch(below.kind)
	    {
	    case EMPTY:
	    {
	    	direction = 5;
	    	swapWith(below, g);
	    	return;
	    }
	    case WALL:
	    case SAND:
	    case XBALL:
	    case YBALL:
	    case RED_BLOCK:
	    case EXIT:
    		direction = 2;
    		return;

	    case NINJA:
	    case XYGUY:
	    case ANTI:
	    case MATH:
	    case BURGER:
	    case TACO:
	    	// only crush if falling
	    	if(direction != 5) return;
	    	break;

	    case BRICK:
	    case STONE:
	    case ROLL:
	    case CARROT:
	    case BREAD:
	    case MILK:
	    case ZERO:
	    case ONE:
	    case TWO:
    	{
	    	Actor la = board.tileAt(gridX-1, gridY), lb = board.tileAt(gridX-1, gridY+1);
	        if(la.kind == EMPTY && lb.kind == EMPTY) { swapWith(lb, g); direction = 5; return; }
	        Actor ra = board.tileAt(gridX+1, gridY), rb = board.tileAt(gridX+1, gridY+1);
	        if(ra.kind == EMPTY && rb.kind == EMPTY) { swapWith(rb, g); direction = 5; return; }
	        direction = 2;
	        return;
    	}
	    case BUBBLE:
	    	break;
    		
    		default:return;
	    }
    	// Crushing only swaps: swapWith empties the tile below, and the can survives because it
    	// was not emptied first.
    	swapWith(below, g);
	}

	// GROW_RIGHT/GROW_LEFT: drift sideways into empty tiles, leaving a copy behind
	private void updateGrower(Graphics g, int timeMod)
	{
	    animate(g, 1, timeMod);
	    moveTick += timeMod;
	    if(moveTick < moveDelay) return;
	    moveTick -= moveDelay;

	    // The side is fixed by kind, not direction: GROW_RIGHT goes right and GROW_LEFT goes left. Anything
	    // but EMPTY blocks it for this step.
	    Actor next = (kind == Actor.GROW_RIGHT) ? board.tileAt(gridX+1, gridY) : board.tileAt(gridX-1, gridY);
	    if(next.kind != Actor.EMPTY) return;
	    
	    swapWith(next, g);
	    // The copy starts with zeroed timers and trails the original, so the path behind fills
	    // with copies until the leader meets a non-empty tile.
	    next.setKind(kind); // leave a copy behind
	    next.draw(g);
	}
	
	// EMPTY: steps the blast frames back down, then leaves the sprite queue
	private void updateTimer(Graphics g, int timeMod)
	{
	    // Only does work while a blast shows. The frame drops by one per frameDelay, and at 0 the
	    // tile dequeues itself; a plain EMPTY queued at frame 0 dequeues on its first tick.
	    frameTick += timeMod;
	    if(frameTick < frameDelay) return;
	    frameTick -= frameDelay;

	    if(frame != 0) frame--;

	    if(frame == 0)
	    	board.queueSprite(this, false);
	    draw(g);
	}
	
	// DROPPER: pulses and drops a falling STONE into an empty tile below
	private void updateSpawner(Graphics g, int timeMod)
	{
	    frameTick += timeMod;
	    if(frameTick < frameDelay) return;
	    frameTick -= frameDelay;

	    // Frames ping-pong from 0 to 3 at 200 per frame, so the frame is back at 0 every six
	    // ticks, or 1200 units. Only then is the tile below checked.
	    frame += frameStep;
	    if(frame == 3) frameStep = -1;
	    if(frame == 0)
	    {
	        frameStep = 1;
	        Actor below = board.tileAt(gridX, gridY+1);
	        if(below.kind == Actor.EMPTY)
	        {
	            below.setKind(Actor.STONE);
	            // Setting direction 5 after setKind marks the new STONE as falling, so the ninja
	            // or a walker under it makes it explode on its first step.
	            below.direction = 5;
	            below.draw(g);
	        }
	    }
	    draw(g);
	}

	// NINJA: returns to its resting frame after a delay
	private void updateIdle(Graphics g, int timeMod)
    {
	    // A NINJA only ever returns to frame 0. frameTick is zeroed rather than reduced, so
	    // overshoot is dropped, and it redraws every 400 units even when already at 0.
	    frameTick += timeMod;
	    if(frameTick < frameDelay) return;
	    frameTick = 0;
	    frame = 0;
	    draw(g);
    }
	
	// Moves this actor (the player) one tile in a given direction, pushing or collecting what is there
	public void moveInDirection(Graphics g, int direction)
	{
		// The parameter shadows the field, so the value is stored in this.direction for the
		// switches and the push code to read. Any value other than 1, 2 or 3 acts as right.
		this.direction = direction;
		
	    Actor next;
	    switch(this.direction)
	    {
	    case 1:  next = board.tileAt(gridX, gridY-1); break;
	    case 2:  next = board.tileAt(gridX, gridY+1); break;
	    case 3:  next = board.tileAt(gridX-1, gridY);
	    		 // Facing left or right sets frame 1 or 2 directly and restarts the frame timer.
	    		 frame = 1;
	    		 frameTick = 0;
	    	break;
	    default: next = board.tileAt(gridX+1, gridY);
				 frame = 2;
				 frameTick = 0;
				 break;
	    }
	    switch(next.kind)
	    {
	    // Moving into EMPTY or a block kind destroys the block through swapWith.
	    case EMPTY:
	    case SAND:
	    case XBALL:
	    case YBALL:
	    case RED_BLOCK:
	    	swapWith(next, g);
	    	break;

	    case STONE:
	    	// A resting STONE falls through into the DROPPER case and is pushed the same way.
	    	if(next.direction != 2) break; // can't push while it falls
	    case DROPPER:
	    {
	        // A push needs the tile two steps away to be EMPTY. The pushed tile swaps into it
	        // first, leaving that EMPTY adjacent, and then the player swaps into it. For example,
	        // a player at (5,5) pushing right a stone at (6,5), with (7,5) empty, ends with
	        // stone at (7,5), the player at (6,5) and EMPTY at (5,5).
	        switch(this.direction)
	        {
	        case 1:
	        	Actor a = board.tileAt(gridX, gridY-2);
	        	if(a.kind == EMPTY)
	        	{
	        		next.swapWith(a, g);
	        		// Filling the pushed tile's move timer makes its next update act at once, so
	        		// a stone pushed over a gap starts falling without waiting a full delay.
	        		next.moveTick = next.moveDelay;
	        		swapWith(a, g);
	        	}
	        break;
	        case 2:
	        	Actor b = board.tileAt(gridX, gridY+2);
	        	if(b.kind == EMPTY)
	        	{
	        		next.swapWith(b, g);
	        		next.moveTick = next.moveDelay;
	        		swapWith(b, g);
	        	}
	        break;
	        case 3:
	        	Actor c = board.tileAt(gridX-2, gridY);
	        	if(c.kind == EMPTY)
	        	{
	        		next.swapWith(c, g);
	        		next.moveTick = next.moveDelay;
	        		swapWith(c, g);
	        	}
	        break;
	        case 4:
	        	Actor d = board.tileAt(gridX+2, gridY);
	        	if(d.kind == EMPTY)
	        	{
	        		next.swapWith(d, g);
	        		next.moveTick = next.moveDelay;
	        		swapWith(d, g);
	        	}
	        break;
	        }
	        break;
	    }
	    case ROLL:
	    	// ROLL can only be pushed while dormant (frame below 3), and unlike the pushes above,
	    	// its move timer is left alone.
	    	if(next.frame >= 3) break;
	        switch(this.direction)
	        {
	        case 1:
	        	Actor a = board.tileAt(gridX, gridY-2);
	        	if(a.kind == EMPTY)
	        	{
	        		next.swapWith(a, g);
	        		swapWith(a, g);
	        	}
	        break;
	        case 2:
	        	Actor b = board.tileAt(gridX, gridY+2);
	        	if(b.kind == EMPTY)
	        	{
	        		next.swapWith(b, g);
	        		swapWith(b, g);
	        	}
	        break;
	        case 3:
	        	Actor c = board.tileAt(gridX-2, gridY);
	        	if(c.kind == EMPTY)
	        	{
	        		next.swapWith(c, g);
	        		swapWith(c, g);
	        	}
	        break;
	        case 4:
	        	Actor d = board.tileAt(gridX+2, gridY);
	        	if(d.kind == EMPTY)
	        	{
	        		next.swapWith(d, g);
	        		swapWith(d, g);
	        	}
	        break;
	        }
	    	break;
	    case XYGUY:
	    case ANTI:
	    case MATH:
	    case BURGER:
	    case TACO:
	    	// Walking into a walker swaps the other way: the walker moves into the player's tile
	    	// and swapWith turns the player's actor EMPTY.
	    	next.swapWith(this, g);
	    	break;
	    case CARROT:
	    {
	    	// Each pickup adds to the owner's score and removes the item through swapWith before
	    	// the beep. ZERO, ONE and TWO also lower cans by one.
	    	board.owner.score += 25;
	    	swapWith(next, g);
	    	board.owner.playBeep();
	    }
	    	break;
	    case BREAD:
	    {
	    	board.owner.score += 25;
	    	swapWith(next, g);
	    	board.owner.playBeep();
	    }
	    	break;
	    case MILK:
	    {
	    	// MILK also raises board.milkCollected by one.
	    	board.milkCollected += 1;
	    	board.owner.score += 100;
	    	swapWith(next, g);
	    	board.owner.playBeep();
	    }
    		break;
	    case ZERO:
	    {
	    	board.owner.score += 50;
	    	board.owner.cans -= 1;
	    	swapWith(next, g);
	    	board.owner.playBeep();
	    }
	    	break;
	    case ONE:
	    case TWO:
	    	board.owner.cans -= 1;
	    	swapWith(next, g);
	    	board.owner.playBeep();
	    	break;
	    case EXIT:
	    	// EXIT can be entered only when its frame is 1, which also sets the game's
	    	// pendingAction to 2. Any kind not listed here, such as WALL, NINJA or BRICK,
	    	// blocks the step.
	    	if(next.frame == 1)
	    	{
	    		MNMain.game.pendingAction = 2;
	    		swapWith(next, g);
	    	}
	    	break;
	    }
	}
}
