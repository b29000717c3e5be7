/*
 * Represents one combatant on the battle map and the images and display settings that all
 * combatants share. A static initializer loads the settings from the "V9Data" record, and
 * saveSettings writes them back in the same order. Each frame, update advances the state timers,
 * walks auto-moved units toward nextX and applies falling. handleInput turns held keys into aim,
 * walking and charge, and fire sends the shot through GameService; shoot replays a shot the server
 * reports. render draws the body, bars, labels and popups, and on the local turn the predicted
 * path through drawAim and drawTrajectory. Arrival, death and hp loss wake or wait on another
 * thread through Lock.monitor and BattleCanvas.syncAndWait.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

public class BattleUnit {

	/**
	 * Shared by all units. handleInput sets it after a full-power shot and ignores every key while
	 * it is set; nothing in this class clears it.
	 */
	public static boolean attackDone;

	/**
	 * While set, render counts hitFlashTimer up to 10 renders and then clears it.
	 */
	public static boolean hitFlash;

	/**
	 * While set, update spawns a sparkle every other frame and clears it after 20 updates, raising
	 * MainCanvas.syncPending.
	 */
	public boolean teleported;

	public int chargeLevel;

	/**
	 * Written by flyStep: the first blocked y below the landing point, or mapWidth when none is
	 * found.
	 */
	public int scanY;

	/**
	 * Counts updates spent in movingToTarget; at 200 the unit is snapped to targetX, targetY.
	 */
	public int moveTimer;

	/**
	 * Destination that update compares against while state is 1 and movingToTarget is set.
	 */
	public int targetX;

	/**
	 * Cleared by shoot, set by flyStep when the flight reaches its destination.
	 */
	boolean landed;

	public int targetY;

	public int recoilOffset;

	/**
	 * Static copy of the aim point passed to the last shoot call.
	 */
	public static int aimX;

	public static int aimY;

	/**
	 * Taken from BattleCanvas in loadImages; render draws it at markerOffsetX, markerOffsetY from
	 * the feet on the local unit's turn.
	 */
	private static Image markerImage;

	public int speedBoost;

	/**
	 * Passed to Images.drawIcon above the unit's head in render.
	 */
	public int statusValue;

	/**
	 * Recomputed on every update as shotPower along aimAngle, so the marker sits shotPower pixels
	 * from the unit.
	 */
	private int markerOffsetX;

	private int markerOffsetY;

	/**
	 * First half of a grab: the unit drops 6 pixels per updateGrab until it reaches its grabber.
	 */
	private boolean descending;

	/**
	 * One counter drives the walk frames (every 3 calls), the victory frames (every 5 updates) and
	 * the hurt pause (26 updates).
	 */
	private int animTimer;

	/**
	 * Second half of a grab: the unit rises 6 pixels per updateGrab, carrying the grabber, back to
	 * startY.
	 */
	private boolean ascending;

	private int spawnTick;

	/**
	 * Static, so one flash timer serves all units.
	 */
	private static int hitFlashTimer;

	/**
	 * Static, so every type 13 or 15 draw advances the same bob cycle; several such units drawn
	 * per frame speed it up.
	 */
	private static int bobOffset;

	private static int animTick;

	private static int handOffset;

	/**
	 * Type 17 bobs one pixel up for 11 of every 20 draws.
	 */
	private static int blinkTick;

	private static int blinkOffset;

	public static Image legImage;

	/**
	 * Shared flag: fire and shoot set it, and a fall below the map clears it.
	 */
	public static boolean active;

	public static Image bodyImage;

	public static Image bodyInjuredImage;

	public static Image khiCauImage;

	public static Image gunImage;

	public static Image shotImage;

	public static Image fan1Image;

	public static Image fan2Image;

	public static Image bigGunImage;

	public static Image backFanImage;

	public static Image frontFanImage;

	public static Image injuredImage;

	public static Image maImage;

	public static Image ma2Image;

	public static Image fireImage;

	public static Image ufoImage;

	public static Image ufoFireImage;

	public static Image spiderImage;

	public static Image reserveImage;

	public static boolean shotFired = false;

	public static Image bugBodyImage;

	public static Image bugLegImage;

	private static Image armImage;

	private static Image bugGunImage;

	/**
	 * Static throttle shared by all units, so angle changes are paced per frame, not per unit.
	 */
	private static int moveThrottle = 0;

	/**
	 * Minimum elevation per unit type, indexed by unitType. The constructor, clampAngle and update
	 * read it for types below 11, so it must be filled before any such unit is built.
	 */
	public static short[] angleLimits = null;

	/**
	 * Flight target set by flyTo; originX, originY keep the start so a wrapped flight can head
	 * back.
	 */
	private int destX;

	private int destY;

	private int originX;

	private int originY;

	private int stepX;

	private int stepY;

	/**
	 * Bullets per shot: 1, doubled to 2 when itemId is 2.
	 */
	private byte shotCount;

	public String displayName;

	/**
	 * Set once the map accepts the splash from updateFall, so each unit marks it at most once.
	 */
	private boolean areaMarked;

	/**
	 * Kept only for bullet type 43 and read back by the type 47 branch of shoot.
	 */
	private short[][] pathX;

	private short[][] pathY;

	/**
	 * Toggles between 0 and 1 every other frame while the local unit has no bullets pending.
	 */
	private int blinkCounter;

	/**
	 * The shield frame advances every second render and cycles through frames 0 to 3, each 47
	 * pixels tall.
	 */
	private int shieldTick;

	private int shieldFrame;

	/**
	 * Pixels above the feet where the popup text is drawn; each render raises it by one until it
	 * passes its limit.
	 */
	private int damageTextOffset;

	private int expTextOffset;

	private int bonusTextOffset;

	private String damageText;

	public Image badgeImage;

	private String expText;

	public int rankValue;

	private String bonusText;

	public boolean firing;

	/**
	 * A frozen unit draws the frozen image, and move will not take a step.
	 */
	public boolean frozen;

	/**
	 * Set through setTargetPower; the value 100 also turns guarded on.
	 */
	public byte targetPower;

	/**
	 * On the local turn it climbs by 2 per update toward targetPower and is clamped down when it
	 * passes it.
	 */
	public byte displayPower;

	public boolean disabled;

	/**
	 * Set when a unit lands while the current player's type is 15.
	 */
	public boolean bossLanded;

	public boolean chargeSet;

	public boolean paused;

	/**
	 * Set once an item request is sent; it changes the path preview, the angle clamps and the
	 * two-stage choice.
	 */
	public boolean usingItem;

	/**
	 * Set by the confirmed item; lets a charged shot use two stages when the bullet supports it.
	 */
	public boolean itemAllowsTwoStage;

	/**
	 * Raised when an airborne unit lands or falls out of the map; airborne is cleared at the same
	 * time.
	 */
	public boolean landedNow;

	public boolean airborne;

	public int extraCounter;

	/**
	 * Drawn as a shield ring in render; tracks targetPower == 100.
	 */
	public boolean guarded;

	/**
	 * Hides the unit from the opposing team in render; set by items 4 and 34 and cleared by die.
	 */
	public boolean invisible;

	/**
	 * Walks 2 pixels per step instead of moveSpeed; set by item 3 and cleared by die.
	 */
	public boolean fastMove;

	public boolean visible = true;

	public boolean extraFlag = false;

	public boolean specialShot = false;

	public int extraX = 0;

	public int extraY = 0;

	/**
	 * -1 means no item. 100 plays effect 38 and does not consume an owned item.
	 */
	public int itemId = -1;

	public int lastChargeTicks = 0;

	public int lastHoldTicks = 0;

	/**
	 * Counts keyboard steps in the turn; after 61 the unit stops walking, and a step into a wall
	 * is refunded.
	 */
	public int stepsTaken = 0;

	/**
	 * In a two-stage shot, true once the first power is locked and secondPower is charging.
	 */
	private boolean secondPhase = false;

	public boolean twoStageShot = false;

	/**
	 * First charge value; it reaches shotPower at most and is sent with the shot.
	 */
	public byte power = 0;

	public byte secondPower = 0;

	/**
	 * Degrees added per applied angle change. It grows by 2 up to 15 (1, 3, 5 … 15) and is reset
	 * to 1 when the angle keys are released.
	 */
	private int angleStep = 0;

	public int frame = 5;

	/**
	 * 2 faces right with angles below 90; 0 faces left with angles above 90.
	 */
	public int direction = 2;

	/**
	 * Field initializers run before the constructor body, so this starts at 2, not at the
	 * constructor's direction.
	 */
	private int hitDirection = this.direction;

	/**
	 * 0 idle, 1 walking, 2 fired on release, 3 charging, 4 shooting, 5 dead, 7 victory, 8 hurt, as
	 * set by the methods of this class.
	 */
	public byte state = 0;

	/**
	 * Set from 0 to 3 by flyTo, shoot (bullet 47) and updateGrab.
	 */
	public int facing = 1;

	public boolean canFire = false;

	/**
	 * Makes sure a fall out of the map is sent to the server only once.
	 */
	private boolean fallReported = false;

	public byte bulletType = 0;

	/**
	 * Grows by gravity on each falling update; updateFall scans abs(fallSpeed)+1 pixels down in
	 * that update.
	 */
	int fallSpeed = 0;

	private int gravity = 1;

	/**
	 * While set, update waits for the unit to reach targetX, targetY and then notifies
	 * Lock.monitor.
	 */
	public boolean movingToTarget = false;

	/**
	 * Dead units puff smoke once every 101 updates: it counts 100 down to 0, emits on the next
	 * update and restarts.
	 */
	private int smokeTimer = 100;

	public boolean grabbed = false;

	/**
	 * Index into PlayerRoster.players of the unit that holds this one.
	 */
	private byte grabberIndex = -1;

	public boolean flying = false;

	/**
	 * Filled width of the hp bar, 0 to 25 pixels; render clamps larger values to 25.
	 */
	public int hpBarWidth = 25;

	private boolean showDamage = false;

	private boolean showExp = false;

	private boolean showBonus = false;

	/**
	 * Indexed by unitType; loadImages fills only some slots, so a type without an image has a null
	 * entry.
	 */
	public static Image[] sprites = new Image[25];

	/**
	 * Display settings, persisted by saveSettings and restored by the static initializer.
	 */
	public static boolean showHpText;

	public static boolean showTrajectory;

	public static boolean showExtra;

	public static boolean showEffects;

	public byte moveSpeed = 1;

	public int unitId;

	public byte side;

	public boolean autoMove;

	public byte unitType;

	private ItemSet spriteSet;

	public int aimAngle;

	public boolean leftSide;

	private int bulletId;

	public FrameAnimation animator;

	public boolean moving;

	public boolean falling;

	public boolean standing;

	public int posX;

	public int posY;

	public int startX;

	public int startY;

	public int nextX;

	public int groundY;

	public int controlX;

	public int controlY;

	public short lastInputX;

	public int[] slotCooldowns;

	public int maxHp;

	public int hp;

	public boolean sparking;

	public EffectManager effects;

	/**
	 * Maximum path segments in drawTrajectory; a negative value means no limit.
	 */
	public static short maxDots;

	/**
	 * Path labels appear on every labelStep-th step.
	 */
	public static short labelStep;

	private static Image shieldImage;

	/**
	 * Full charge power, also the marker distance and the preview launch speed.
	 */
	public static int shotPower;

	/**
	 * Path step that gets the highlighted label and the branch paths, and the end value of
	 * secondPower in a two-stage shot.
	 */
	public static int targetIndex;

	// A turn end that arrives while a shot is in flight; the bullet applies it once it is handed back.
	public static boolean pendingTurnEnd;

	/**
	 * When false, render skips the badge next to the name.
	 */
	public static boolean showBadges = true;

	// Boss parts: leg frame of the bug (type 13), the x the bug turns to, and the robot's portal
	// and jump state (type 14, also the stomp of type 15).
	public int idleCounter;

	public int slotIndex;

	public boolean invulnerable;

	public boolean stunned;

	public int playerTag;

	// Set by the server when the status entry of the battle menu may be shown, and once shown.
	public boolean statusAvailable;

	public boolean statusShown;

	// Set when a blast reaches the unit.
	public boolean dirty;

	// Defaults, then the saved display settings if a record exists.
	static {
		showHpText = true;
		showTrajectory = true;
		showExtra = true;
		showEffects = true;
		maxDots = -1;
		labelStep = 1;
		shieldImage = Assets.shieldSprite;
		shotPower = 30;
		targetIndex = 30;
		// The record holds three booleans, two shorts and an optional last boolean. Records
		// without the last value keep showEffects true, and any read error keeps what was already
		// set.
		try {
			byte[] bs = Utils.readRecord("V9Data");
			if (bs != null) {
				ByteArrayInputStream stream = new ByteArrayInputStream(bs);
				DataInputStream stream1 = new DataInputStream(stream);
				showHpText = stream1.readBoolean();
				showTrajectory = stream1.readBoolean();
				showExtra = stream1.readBoolean();
				maxDots = stream1.readShort();
				labelStep = stream1.readShort();
				if (stream1.available() > 0) {
					showEffects = stream1.readBoolean();
				}
				stream1.close();
				stream.close();
			}
		} catch (Exception e1) {}
	}

	public BattleUnit(int unitId, byte side, int posX, int posY, boolean autoMove, int direction, byte unitType,
			ItemSet spriteSet, int maxHp) {
		this.unitId = unitId;
		this.side = side;
		this.autoMove = autoMove;
		this.direction = direction;
		this.unitType = unitType;
		this.spriteSet = spriteSet;
		int angle;
		// Types below 11 start at their minimum elevation, mirrored for left facing: a limit of 20
		// gives 20 facing right and 160 facing left. A negative limit gives 0 facing right.
		if (unitType < 11) {
			short[] limits = BattleUnit.angleLimits;
			if (direction != 2) {
				angle = 180 - limits[this.unitType];
			} else if (limits[this.unitType] >= 0) {
				angle = BattleUnit.angleLimits[this.unitType];
			} else {
				angle = 0;
			}
		} else {
			angle = 0;
		}
		aimAngle = angle;
		// Even sides form one team, except in Images.mode 5 where no unit is on the left team.
		leftSide = Images.mode != 5 && side % 2 == 0;
		if (spriteSet != null) {
			// Needs spriteSet; without one bulletId stays 0 and is handed to the shot controller
			// as such.
			bulletId = spriteSet.equipped[0].durability;
		}
		System.out.println(new StringBuffer("[co] ID BULLET = ").append(bulletId).toString());
		// Each type gets its frame width and height. Types 16, 17, 19, 20 and 22 to 26 leave the
		// block early and keep a null animator, so they must be drawn without it.
		pickAnimation: {
			FrameAnimation anim;
			if (this.unitType == 3) {
				anim = new FrameAnimation(sprites[this.unitType], 30, 32);
			} else if (this.unitType == 6) {
				anim = new FrameAnimation(sprites[this.unitType], 29, 24);
			} else if (this.unitType == 7) {
				anim = new FrameAnimation(sprites[this.unitType], 32, 32);
			} else if (this.unitType == 11) {
				anim = new FrameAnimation(sprites[this.unitType], 18, 19);
			} else if (this.unitType == 12) {
				anim = new FrameAnimation(sprites[this.unitType], 30, 28);
			} else if (this.unitType == 14) {
				anim = new FrameAnimation(sprites[this.unitType], 24, 30);
			} else if (this.unitType == 13) {
				anim = new FrameAnimation(sprites[this.unitType], 15, 15);
			} else if (this.unitType == 15) {
				anim = new FrameAnimation(sprites[this.unitType], 35, 40);
			} else if (this.unitType == 9) {
				anim = new FrameAnimation(sprites[this.unitType], 24, 24);
			} else if (this.unitType == 10) {
				anim = new FrameAnimation(sprites[this.unitType], 32, 32);
			} else {
				if (this.unitType == 16) {
					break pickAnimation;
				}
				if (this.unitType == 18) {
					anim = new FrameAnimation(sprites[this.unitType], 21, 20);
				} else {
					if (this.unitType == 17 || this.unitType == 19) {
						break pickAnimation;
					}
					if (this.unitType == 21) {
						anim = new FrameAnimation(sprites[this.unitType], 12, 12);
					} else {
						if (this.unitType == 20 || this.unitType == 22 || this.unitType == 23 || this.unitType == 24
								|| this.unitType == 25 || this.unitType == 26) {
							break pickAnimation;
						}
						anim = new FrameAnimation(sprites[this.unitType], 24, 24);
					}
				}
			}
			animator = anim;
		}
		moving = true;
		falling = false;
		standing = true;
		this.posX = posX;
		this.posY = posY;
		startX = posX;
		startY = posY;
		nextX = posX;
		groundY = posY;
		controlX = posX;
		controlY = posY;
		// The spawn point counts as already reported, so handleInput sends a move only after the
		// unit walks away from it.
		lastInputX = (short) posX;
		itemId = -1;
		// One cooldown per item slot; useItem sets the used slot to -1.
		slotCooldowns = new int[8];
		this.maxHp = maxHp;
		hp = maxHp;
		sparking = false;
		effects = new EffectManager();
	}

	/**
	 * Training sends a different message. The sent powers are kept as lastChargeTicks and
	 * lastHoldTicks.
	 */
	private void sendShot(byte type, byte count) {
		if (BattleCanvas.isSpectator) {
			GameService.getInstance().sendTrainingShoot(type, (short) posX, (short) posY, (short) aimAngle, power,
					secondPower, count);
		} else {
			GameService.getInstance().sendShoot(type, (short) posX, (short) posY, (short) aimAngle, power,
					secondPower, count);
		}
		lastChargeTicks = power;
		lastHoldTicks = secondPower;
	}

	// Draws the predicted flight path as line segments.
	private void drawTrajectory(Graphics graphics, int mode, int startX, int startY, int dx, int dy, int accelX,
			int accelY, int gravity, int color) {
		graphics.setColor(color);
		// Remembers the start direction for mode 7, which pushes dx back against it once the path
		// descends.
		int leftward;
		if (dx <= 0) {
			leftward = 1;
		} else {
			leftward = 0;
		}
		int x = startX;
		int y = startY;
		int step = 1;
		// -1 before the path turns in modes 7 and 9, 0 at the turn, above 0 after it.
		byte phase = -1;
		// Forces are in hundredths of a pixel per step, and remainders carry over. With accelX 70,
		// remX goes 70, then 140 (dx+1, rest 40), then 110 (dx+1, rest 10).
		int remY = 0;
		int remG = 0;
		int remX = 0;
		// maxDots counts segments; a negative value draws until the path leaves the screen or the
		// map.
		while (maxDots < 0 || step < maxDots) {
			int endX = x + dx;
			int endY = y + dy;
			graphics.drawLine(x, y, endX, endY);
			// Modes 6 and 8 label steps 2 to 31 with step-1; the label equal to targetIndex gets
			// its own color.
			if ((mode == 6 || mode == 8) && step > 1 && step <= 31 && step % labelStep == 0) {
				int label = step - 1;
				if (label == targetIndex) {
					graphics.setColor(5592405);
				} else {
					graphics.setColor(16711680);
				}
				Fonts.numberFont.draw(graphics, String.valueOf(label), x, y + 5, 65);
				graphics.setColor(color);
			}
			remX += accelX;
			remY += accelY;
			remG += gravity;
			if (Math.abs(remX) >= 100) {
				dx += remX / 100;
				remX %= 100;
			}
			if (Math.abs(remY) >= 100) {
				dy += remY / 100;
				remY %= 100;
			}
			if (Math.abs(remG) >= 100) {
				dy += remG / 100;
				remG %= 100;
			}
			// && binds tighter than ||, so the bottom check applies only while descending, and the
			// two side limits end the path in any direction.
			if (dy > 0 && endY > Camera.cameraY + MainCanvas.screenHeight || endX < -100 || endX > MapManager.startX + 100) {
				break;
			}
			if (mode == 6) {
				// At the target step a smaller branch is drawn from 8 pixels lower, with no start
				// speed, half the wind and gravity 30.
				if (step == targetIndex) {
					drawTrajectory(graphics, 0, endX, endY + 8, 0, 0, accelX / 2, accelY / 2, 30, 65280);
				}
				graphics.setColor(color);
			} else if (mode == 7) {
				// From the step after the path starts descending, dx is pushed back by 1 and then
				// by 2 on each step.
				if (phase == 0) {
					if (leftward != 0) {
						dx++;
					} else {
						dx--;
					}
					phase++;
				} else if (phase > 0) {
					if (leftward != 0) {
						dx += 2;
					} else {
						dx -= 2;
					}
				} else if (dy > 0) {
					phase++;
				}
			} else if (mode == 8) {
				if (step == targetIndex) {
					// Three branches at 15-degree spacing start here at half the preview speed
					// (>>11), and the main path ends.
					int spread = aimAngle + Utils.normalizeAngle(Utils.atan2(posX - x, posY - y));
					if (aimAngle < 90) {
						spread = 180 - spread;
					}
					spread -= 15;
					int n = 0;
					while (n < 3) {
						drawTrajectory(graphics, 0, x + (Utils.cos(spread) * 20 >> 10),
								y - 12 - (Utils.sin(spread) * 20 >> 10), shotPower * Utils.cos(spread) >> 11,
								-(shotPower * Utils.sin(spread) >> 11), accelX, accelY, gravity, 65280);
						n++;
						spread += 15;
					}
					return;
				}
			} else if (mode == 9 && phase < 0 && dy >= 0) {
				// At the top of the arc the path turns straight along the line from the start to
				// this point at shotPower speed; forces are dropped and phase 0 keeps it from
				// turning again.
				int angle = Utils.atan2(endX - startX, startY - endY);
				dx = shotPower * Utils.cos(angle) >> 10;
				dy = shotPower * Utils.sin(angle) >> 10;
				// Short steps double until |dx| reaches 15: dx 5 becomes 10, then 20. dx 0 is
				// skipped because doubling would never end.
				if (dx != 0) {
					while (Math.abs(dx) < 15) {
						dx += dx;
						dy += dy;
					}
				}
				graphics.setColor(16711680);
				accelX = 0;
				accelY = 0;
				gravity = 0;
				phase = 0;
				remY = 0;
				remG = 0;
				remX = 0;
			}
			step++;
			x = endX;
			y = endY;
		}
	}

	public static void drawUnitSprite(Graphics graphics, int type, int frame, int x, int y, int transform, ItemSet set) {
		// Strip heights: 32 for types 3 and 7, 28 for 12, 30 for 14 (always frame 0), 22 for 10,
		// 24 for the rest.
		byte frameHeight = 32;
		byte defaultHeight = (byte) (type != 3 ? 24 : 32);
		if (type != 7) {
			frameHeight = defaultHeight;
		}
		if (type == 12) {
			frameHeight = 28;
		}
		if (type == 14) {
			frameHeight = 30;
			frame = 0;
		}
		if (type == 10) {
			frameHeight = 22;
		}
		// Types 13, 15, 16, 17, 22, 25 and 26 are drawn from separate images and return; the rest
		// use the set or a strip of sprites[type].
		if (type == 13) {
			if (++animTick == 10) {
				animTick = 0;
			}
			if (animTick == 5) {
				bobOffset = 1;
			}
			if (animTick == 0) {
				bobOffset = 0;
			}
			Utils.drawClipped(graphics, bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bobOffset, 33);
			Utils.drawClipped(graphics, bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
			Utils.drawClipped(graphics, bugGunImage, 0, 15, 15, 15, 0, x, y - 15 + bobOffset, 33);
			return;
		}
		if (type == 15) {
			if (++animTick == 10) {
				animTick = 0;
			}
			if (animTick == 5) {
				bobOffset = 1;
			}
			if (animTick == 0) {
				bobOffset = 0;
			}
			ModNienThu.sanhChan(graphics, legImage, x, y, 33);
			handOffset = -20;
			ModNienThu.sanhTay(graphics, armImage, 0, 0, 35, 40, 0, x + handOffset, y - 22 + bobOffset, 3);
			ModNienThu.sanhThan(graphics, bodyImage, x - 1, y - 10 + bobOffset, 33);
			ModNienThu.sanhTay(graphics, armImage, 0, 0, 35, 40, 0, x, y - 20 + bobOffset, 3);
			return;
		}
		if (type == 16) {
			Utils.drawClipped(graphics, ufoImage, 0, 0, 51, 46, 0, x, y, 33);
			// The fire image alternates rows: row 0 on one frame in three, row 11 on the other
			// two.
			int fireFrame = MainCanvas.frameCount % 3;
			Image fire = BattleUnit.ufoFireImage;
			if (fireFrame == 0) {
				Utils.drawClipped(graphics, fire, 0, 0, 16, 11, 0, x, y - 5, 17);
				return;
			}
			Utils.drawClipped(graphics, fire, 0, 11, 16, 11, 0, x, y - 5, 17);
			return;
		}
		if (type == 17) {
			if (++blinkTick == 20) {
				blinkTick = 0;
			}
			if (blinkTick <= 10) {
				blinkOffset = -1;
			} else {
				blinkOffset = 0;
			}
			graphics.drawImage(Decorations.floatImage, x, blinkOffset + y, 33);
			return;
		}
		if (type == 22) {
			graphics.setColor(8026746);
			Utils.drawClipped(graphics, spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
			Utils.drawClipped(graphics, spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
			return;
		}
		if (type == 25) {
			Utils.drawClipped(graphics, maImage, 0, 0, 35, 32, 0, x, y, 33);
			return;
		}
		if (type == 26) {
			Utils.drawClipped(graphics, ma2Image, 0, 0, 35, 32, 0, x, y, 33);
			return;
		}
		if (set != null) {
			set.drawAll(graphics, transform, frame, x, y);
			return;
		}
		// Frame n is the horizontal band starting at n*frameHeight, anchored bottom-center at the
		// feet.
		Utils.drawClipped(graphics, sprites[type], 0, frame * frameHeight, sprites[type].getWidth(), frameHeight,
				transform, x, y, 33);
	}

	public static void loadImages(byte[] data) {
		// Slots 13 and 15 reuse the gun and arm images, and slots 16, 17, 19, 20 and 22 to 24 are
		// left empty.
		PackedImageBundle archive = new PackedImageBundle(data);
		markerImage = BattleCanvas.hongTamImage;
		sprites[0] = archive.getImage("yellowP.png");
		sprites[1] = archive.getImage("cuteGirl.png");
		sprites[2] = archive.getImage("greenP.png");
		sprites[3] = archive.getImage("conKhiP.png");
		sprites[4] = archive.getImage("rocketer.png");
		sprites[5] = archive.getImage("robot.png");
		sprites[6] = archive.getImage("ga.png");
		sprites[7] = archive.getImage("tazz.png");
		sprites[8] = archive.getImage("apache.png");
		sprites[9] = archive.getImage("cowg.png");
		sprites[10] = archive.getImage("magenta.png");
		sprites[11] = archive.getImage("bosssmall.png");
		sprites[12] = archive.getImage("bossbig.png");
		bugGunImage = archive.getImage("bug_gun.png");
		bugBodyImage = archive.getImage("bug_body.png");
		bugLegImage = archive.getImage("bug_leg.png");
		fireImage = archive.getImage("fire.png");
		armImage = archive.getImage("arm.png");
		legImage = archive.getImage("leg.png");
		bodyImage = archive.getImage("body.png");
		bodyInjuredImage = archive.getImage("body_injured.png");
		sprites[14] = archive.getImage("bossrobot.png");
		ufoImage = archive.getImage("UFO.png");
		ufoFireImage = archive.getImage("UFOFire.png");
		khiCauImage = archive.getImage("khicau.png");
		gunImage = archive.getImage("gun.png");
		shotImage = archive.getImage("bomb.png");
		fan1Image = archive.getImage("fan1.png");
		fan2Image = archive.getImage("fan2.png");
		bigGunImage = archive.getImage("gunbig.png");
		maImage = archive.getImage("ma.png");
		ma2Image = archive.getImage("ma2.png");
		backFanImage = archive.getImage("back_fan.png");
		frontFanImage = archive.getImage("front_fan.png");
		injuredImage = archive.getImage("injured.png");
		spiderImage = archive.getImage("spider.png");
		sprites[18] = archive.getImage("mainGun.png");
		sprites[21] = archive.getImage("eye.png");
		sprites[13] = bugGunImage;
		sprites[15] = armImage;
	}

	public static void saveSettings() {
		try {
			// Writes fields in the order the static initializer reads them, with showEffects last
			// so that older readers can stop early. Write errors are ignored.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream stream1 = new DataOutputStream(stream);
			stream1.writeBoolean(showHpText);
			stream1.writeBoolean(showTrajectory);
			stream1.writeBoolean(showExtra);
			stream1.writeShort(maxDots);
			stream1.writeShort(labelStep);
			stream1.writeBoolean(showEffects);
			stream1.flush();
			Utils.saveRecord(stream.toByteArray(), "V9Data");
			stream1.close();
			stream.close();
			return;
		} catch (Exception e1) {
			return;
		}
	}

	// Picks trajectory parameters from the active item, otherwise from the unit type.
	private void drawAim(Graphics graphics) {
		// Only types up to 9 have a preview, and only while showTrajectory is on.
		if (unitType <= 9 && showTrajectory) {
			// The muzzle is 20 pixels along the aim from a point 12 pixels above the feet.
			// Utils.cos and Utils.sin results are shifted right by 10, so they are scaled by 1024.
			int startX = posX + (Utils.cos(aimAngle) * 20 >> 10);
			int startY = posY - 12 - (Utils.sin(aimAngle) * 20 >> 10);
			int dx = shotPower * Utils.cos(aimAngle) >> 10;
			// Negated because screen y grows downward: a positive elevation has to move the path
			// up.
			int dy = -(shotPower * Utils.sin(aimAngle) >> 10);
			int gravity;
			int color;
			int mode;
			int accelX;
			int accelY;
			resolved: {
				byItem: {
					// Items that only break out of the switch get no wind and mode 0. The others
					// pick their own wind share, and unlisted items fall back to the unit type.
					// Items 18 and 23 draw nothing.
					if (usingItem) {
						int scaled;
						switch (itemId) {
							case 1:
								gravity = 80;
								color = 65280;
								break;
							case 6:
								accelX = BattleCanvas.windX * 70 / 100;
								accelY = BattleCanvas.windY * 70 / 100;
								gravity = 90;
								color = 16711680;
								mode = 0;
								break resolved;
							case 7:
								accelX = BattleCanvas.windX * 70 / 100;
								accelY = BattleCanvas.windY * 70 / 100;
								gravity = 80;
								color = 16711680;
								mode = 0;
								break resolved;
							case 8:
								gravity = 80;
								color = 16711680;
								break;
							case 9:
								accelX = BattleCanvas.windX * 70 / 100;
								accelY = BattleCanvas.windY * 70 / 100;
								gravity = 70;
								color = 16776960;
								mode = 0;
								break resolved;
							case 11:
								gravity = 100;
								color = 16711680;
								break;
							case 16:
								accelX = BattleCanvas.windX * 10 / 100;
								accelY = BattleCanvas.windY * 10 / 100;
								gravity = 50;
								color = 16711680;
								mode = 0;
								break resolved;
							case 17:
								accelX = BattleCanvas.windX * 50 / 100;
								accelY = BattleCanvas.windY * 50 / 100;
								gravity = 120;
								color = 16776960;
								mode = 0;
								break resolved;
							case 18:
								return;
							case 19:
								accelX = BattleCanvas.windX * 30 / 100;
								// With windY 50, 30 percent gives accelY 15, a force of 0.15 pixel
								// per step.
								scaled = BattleCanvas.windY * 30;
								accelY = scaled / 100;
								gravity = 60;
								color = 16776960;
								mode = 0;
								break resolved;
							case 20:
								gravity = -50;
								color = 16711680;
								break;
							case 21:
								accelX = BattleCanvas.windX * 20 / 100;
								accelY = BattleCanvas.windY * 20 / 100;
								gravity = 100;
								color = 16776960;
								mode = 0;
								break resolved;
							case 22:
								// Item 22 starts with half the vertical speed and weak gravity, so
								// the preview rises more slowly.
								dy /= 2;
								gravity = 20;
								color = 16776960;
								break;
							case 23:
								return;
							case 25:
								accelX = BattleCanvas.windX * 5 / 100;
								scaled = BattleCanvas.windY * 5;
								accelY = scaled / 100;
								gravity = 60;
								color = 16776960;
								mode = 0;
								break resolved;
							case 26:
								accelX = BattleCanvas.windX * 10 / 100;
								accelY = BattleCanvas.windY * 10 / 100;
								gravity = 100;
								color = 16711680;
								mode = 0;
								break resolved;
							case 28:
								gravity = 80;
								color = 16776960;
								break;
							case 29:
								accelX = BattleCanvas.windX * 6 / 100;
								scaled = BattleCanvas.windY * 6;
								accelY = scaled / 100;
								gravity = 60;
								color = 16776960;
								mode = 0;
								break resolved;
							case 30:
								{
									int wx = BattleCanvas.windX * 70 / 100;
									int wy = BattleCanvas.windY * 70 / 100;
									int angle = aimAngle - 5;
									int n = 0;
									// Item 30 previews three paths at -5, 0 and +5 degrees around
									// the aim.
									while (n < 3) {
										drawTrajectory(graphics, 0, posX + (Utils.cos(angle) * 20 >> 10),
												posY - 12 - (Utils.sin(angle) * 20 >> 10),
												shotPower * Utils.cos(angle) >> 10,
												-(shotPower * Utils.sin(angle) >> 10), wx, wy, 70, 16776960);
										n++;
										angle += 5;
									}
									return;
								}
							case 31:
								gravity = 120;
								color = 16776960;
								break;
							default:
								break byItem;
						}
						mode = 0;
						accelX = 0;
						accelY = 0;
						break resolved;
					}
				}
				// Every type keeps a share of the wind. Modes 0 to 5 draw the same plain curve,
				// since drawTrajectory treats only modes 6 to 9 specially.
				switch (unitType) {
					case 0:
						accelX = BattleCanvas.windX * 80 / 100;
						accelY = BattleCanvas.windY * 80 / 100;
						gravity = 100;
						color = 255;
						mode = 0;
						break;
					case 1:
						accelX = BattleCanvas.windX * 50 / 100;
						accelY = BattleCanvas.windY * 50 / 100;
						gravity = 50;
						color = 255;
						mode = 1;
						break;
					case 2:
						{
							int wx = BattleCanvas.windX * 80 / 100;
							int wy = BattleCanvas.windY * 80 / 100;
							int angle = aimAngle - 5;
							int n = 0;
							// Type 2 previews three paths 5 degrees apart.
							while (n < 3) {
								drawTrajectory(graphics, 2, posX + (Utils.cos(angle) * 20 >> 10),
										posY - 12 - (Utils.sin(angle) * 20 >> 10),
										shotPower * Utils.cos(angle) >> 10,
										-(shotPower * Utils.sin(angle) >> 10), wx, wy, 60, 255);
								n++;
								angle += 5;
							}
							return;
						}
					case 3:
						{
							int wx = BattleCanvas.windX * 40 / 100;
							int wy = BattleCanvas.windY * 40 / 100;
							int angle = aimAngle - 6;
							int n = 0;
							// Type 3 previews four paths at -6, -2, +2 and +6 degrees.
							while (n < 4) {
								drawTrajectory(graphics, 3, posX + (Utils.cos(angle) * 20 >> 10),
										posY - 12 - (Utils.sin(angle) * 20 >> 10),
										shotPower * Utils.cos(angle) >> 10,
										-(shotPower * Utils.sin(angle) >> 10), wx, wy, 90, 255);
								n++;
								angle += 4;
							}
							return;
						}
					case 4:
						accelX = BattleCanvas.windX * 50 / 100;
						accelY = BattleCanvas.windY * 50 / 100;
						gravity = 80;
						color = 255;
						mode = 4;
						break;
					case 5:
						accelX = BattleCanvas.windX * 30 / 100;
						accelY = BattleCanvas.windY * 30 / 100;
						gravity = 90;
						color = 255;
						mode = 5;
						break;
					case 6:
						accelX = BattleCanvas.windX * 20 / 100;
						accelY = BattleCanvas.windY * 20 / 100;
						gravity = 50;
						color = 255;
						mode = 6;
						break;
					case 7:
						accelX = BattleCanvas.windX * 10 / 100;
						accelY = BattleCanvas.windY * 10 / 100;
						gravity = 50;
						color = 255;
						mode = 7;
						break;
					case 8:
						accelX = BattleCanvas.windX * 30 / 100;
						accelY = BattleCanvas.windY * 30 / 100;
						gravity = 100;
						color = 255;
						mode = 8;
						break;
					case 9:
						{
							int wx = BattleCanvas.windX * 40 / 100;
							int wy = BattleCanvas.windY * 40 / 100;
							// Outside spectator mode type 9 previews 5 more power: with shotPower
							// 30 and aim 0, dx is 35 instead of 30.
							if (!BattleCanvas.isSpectator) {
								dx = (shotPower + 5) * Utils.cos(aimAngle) >> 10;
								dy = -((shotPower + 5) * Utils.sin(aimAngle) >> 10);
							}
							drawTrajectory(graphics, 9, startX, startY, dx, dy, wx, wy, 70, 255);
							return;
						}
					default:
						return;
				}
			}
			drawTrajectory(graphics, mode, startX, startY, dx, dy, accelX, accelY, gravity, color);
			return;
		}
	}

	private void clampAngle() {
		// Facing left, aim stays in 91 to 180-limit. With limit 20 the range is 91 to 160. If the
		// limit is above 89, the later check still gives 91.
		if (direction == 0) {
			if (aimAngle > 180 - angleLimits[unitType]) {
				aimAngle = 180 - angleLimits[unitType];
			}
			if (aimAngle < 91) {
				aimAngle = 91;
			}
		}
		// Facing right, aim stays in limit to 89, so 20 to 89 for limit 20.
		if (direction == 2) {
			if (aimAngle < angleLimits[unitType]) {
				aimAngle = angleLimits[unitType];
			}
			if (aimAngle > 89) {
				aimAngle = 89;
			}
		}
	}

	/**
	 * Items 20, 22 and 23 use their own aim ranges; every other case uses clampAngle.
	 */
	private void clampItemAngle() {
		if (usingItem) {
			if (direction == 0) {
				if (itemId == 20) {
					// Item 20 aims downward: 180 to 225 facing left, -45 to 0 facing right.
					if (aimAngle > 225) {
						aimAngle = 225;
					}
					if (aimAngle < 180) {
						aimAngle = 180;
					}
				} else if (itemId == 22) {
					if (aimAngle != 91) {
						aimAngle = 91;
						frame = 3;
					}
				} else if (itemId == 23) {
					// -269 points the same way as 91, since -269 + 360 = 91.
					aimAngle = -269;
				} else {
					clampAngle();
				}
			}
			// When direction is neither 0 nor 2, nothing is clamped.
			if (direction != 2) {
				return;
			}
			if (itemId == 20) {
				if (aimAngle > 0) {
					aimAngle = 0;
				}
				if (aimAngle < -45) {
					aimAngle = -45;
				}
				return;
			}
			if (itemId == 22) {
				if (aimAngle != 89) {
					aimAngle = 89;
					frame = 3;
				}
				return;
			}
			if (itemId == 23) {
				aimAngle = -89;
				return;
			}
		}
		clampAngle();
	}

	private void updateFall() {
		// Held or disabled units stop falling unless they are dead. Types 25 and 26 never fall and
		// blow up once when dead.
		if (disabled || grabbed) {
			if (unitType == 25 || unitType == 26) {
				moving = false;
				airborne = false;
				if (state == 5 && visible) {
					new Explosion(posX, posY, (byte) 1);
					visible = false;
				}
				return;
			}
			if (state != 5) {
				moving = false;
				airborne = false;
				return;
			}
		}
		// Sinking 200 pixels past mapWidth counts as leaving the map.
		if (posY > MapManager.mapWidth + 200) {
			active = false;
			if (airborne) {
				landedNow = true;
				airborne = false;
				// Only the local living unit reports its own fall, and only once.
				if (state != 5 && BattleCanvas.localPlayerIndex == side && !fallReported) {
					GameService.getInstance().sendFallOut((short) posX, (short) posY);
					fallReported = true;
				}
				moving = false;
				if (BattleCanvas.isSpectator) {
					GameService.getInstance().endTraining((byte) 1);
					BattleCanvas.isSpectator = false;
				}
			}
			groundY = posY;
			if (state != 1) {
				setControl(posX, posY);
			}
		} else {
			fallSpeed += gravity;
			int abs = Math.abs(fallSpeed);
			// Moves down one pixel at a time, checking the ground before each, for up to
			// abs(fallSpeed)+1 pixels. With fallSpeed 3 it checks 4 positions, so it cannot pass
			// through thin ground.
			for (int i = 0; i <= abs; i++) {
				MapManager map = BattleCanvas.mapManager;
				if (MapManager.isBlocked(posX, posY)) {
					fallSpeed = 0;
					moving = false;
					if (airborne) {
						landedNow = true;
						airborne = false;
						if (PlayerRoster.getCurrentPlayer().unitType == 15) {
							bossLanded = true;
						}
					}
					groundY = posY;
					if (state != 1) {
						setControl(posX, posY);
					}
					// Landing after item 23 places the local player at the landing point, unless
					// paused, walking or not standing.
					if (side == BattleCanvas.localPlayerIndex && state != 1 && !BattleCanvas.paused && standing && itemId == 23) {
						PlayerRoster.placePlayer(side, (short) posX, (short) posY);
					}
					return;
				}
				posY++;
			}
		}
		// Reached only when no landing happened in this update: after a free-fall step or after
		// leaving the map.
		if (MapManager.loaded && !areaMarked && MapManager.spawnSplash(posX, posY, (byte) 2)) {
			areaMarked = true;
		}
	}

	private void fire() {
		// canFire is cleared first, so handleInput takes no more input until the turn gives it
		// back.
		canFire = false;
		active = true;
		firing = true;
		shotCount = 1;
		shotFired = true;
		System.out.println(new StringBuffer("[co] GUN= ").append(unitType).toString());
		// Items listed below send their own shot type as a single shot. Item 2 and unlisted items
		// send the unit's bullet, with item 2 doubling the count.
		bulletType = Weapons.bulletFor(unitType);
		switch (itemId) {
			case 1:
				sendShot((byte) 5, (byte) 1);
				return;
			case 2:
				shotCount <<= 1;
				break;
			case 6:
				sendShot((byte) 6, (byte) 1);
				return;
			case 7:
				sendShot((byte) 7, (byte) 1);
				return;
			case 8:
				sendShot((byte) 4, (byte) 1);
				return;
			case 9:
				sendShot((byte) 8, (byte) 1);
				return;
			case 11:
				sendShot((byte) 16, (byte) 1);
				return;
			case 16:
				sendShot((byte) 14, (byte) 1);
				return;
			case 17:
				sendShot((byte) 13, (byte) 1);
				return;
			case 18:
				sendShot((byte) 22, (byte) 1);
				return;
			case 19:
				sendShot((byte) 26, (byte) 1);
				return;
			case 20:
				sendShot((byte) 25, (byte) 1);
				return;
			case 21:
				sendShot((byte) 23, (byte) 1);
				return;
			case 22:
				sendShot((byte) 28, (byte) 1);
				return;
			case 23:
				sendShot((byte) 30, (byte) 1);
				return;
			case 24:
				sendShot((byte) 50, (byte) 1);
				return;
			case 25:
				sendShot((byte) 51, (byte) 1);
				return;
			case 26:
				sendShot((byte) 52, (byte) 1);
				return;
			case 27:
				sendShot((byte) 53, (byte) 1);
				return;
			case 28:
				sendShot((byte) 54, (byte) 1);
				return;
			case 29:
				sendShot((byte) 55, (byte) 1);
				return;
			case 30:
				sendShot((byte) 56, (byte) 1);
				return;
			case 31:
				sendShot((byte) 57, (byte) 1);
				return;
			default:
				break;
		}
		sendShot(bulletType, shotCount);
	}

	/**
	 * Disabled units of type 17 or 21 return before the notify, so no thread waiting on
	 * Lock.monitor is woken for them. Other disabled units set moving so the body keeps
	 * falling.
	 */
	private void die() {
		state = 5;
		hp = 0;
		frame = 7;
		// A dead unit drops its invisibility and speed so that it is drawn and left plainly.
		if (invisible) {
			invisible = false;
		}
		if (fastMove) {
			fastMove = false;
		}
		if (disabled) {
			if (unitType == 21) {
				return;
			}
			if (unitType == 17) {
				return;
			}
			moving = true;
		}
		synchronized (Lock.monitor) {
			Lock.monitor.notify();
		}
	}

	private void increaseAngle() {
		if (state != 1) {
			moveThrottle++;
			// Angle steps apply once every max(1, gameSpeed-3) calls: each call at gameSpeed 4 or
			// less, every third call at gameSpeed 6.
			int max = Math.max(1, MainCanvas.gameSpeed - 4 + 1);
			if (moveThrottle < max) {
				return;
			}
			moveThrottle = 0;
			// The step grows after it is applied, so held keys speed up: 1, 3, 5 … 15 degrees.
			aimAngle += angleStep;
			if (angleStep < 15) {
				angleStep += 2;
			}
			// The clamp runs before updateFrame, so the body frame follows the clamped angle.
			clampItemAngle();
			updateFrame();
		}
	}

	private void decreaseAngle() {
		if (state != 1) {
			moveThrottle++;
			int max = Math.max(1, MainCanvas.gameSpeed - 4 + 1);
			if (moveThrottle < max) {
				return;
			}
			moveThrottle = 0;
			// Same pacing and acceleration as increaseAngle, in the other direction.
			aimAngle -= angleStep;
			if (angleStep < 15) {
				angleStep += 2;
			}
			clampItemAngle();
			updateFrame();
		}
	}

	public void update() {
		if (PlayerRoster.currentTurn == BattleCanvas.localPlayerIndex) {
			// Only the local player's turn moves displayPower; others keep the last value.
			if (displayPower < targetPower) {
				displayPower += 2;
			}
			if (displayPower > targetPower) {
				displayPower = targetPower;
			}
		}
		switch (state) {
			case 5:
				// Types 23 to 26 leave no smoke when dead.
				if (unitType != 23 && unitType != 24 && unitType != 25 && unitType != 26) {
					int timer;
					if (smokeTimer <= 0) {
						BattleCanvas.particles.addEffect(posX, posY - 8, (byte) 5);
						timer = 100;
					} else {
						timer = smokeTimer - 1;
					}
					smokeTimer = timer;
				}
				break;
			case 7:
				animTimer++;
				// Victory cycles frames 8 and 9, one change every 5 updates.
				if (animTimer > 4) {
					frame++;
					if (frame == 10) {
						frame = 8;
					}
					animTimer = 0;
				}
				break;
			case 8:
				animTimer++;
				// A hurt unit stays in state 8 for 26 updates, then goes idle or dies if its hp
				// has reached 0.
				if (animTimer > 25) {
					if (hp > 0) {
						state = 0;
						updateFrame();
						animTimer = 0;
						break;
					}
					die();
				}
				break;
			default:
				break;
		}
		markerOffsetX = shotPower * Utils.cos(aimAngle) >> 10;
		markerOffsetY = shotPower * Utils.sin(aimAngle) >> 10;
		// Auto-moved units walk one step per update toward the x sent by the server, only while
		// not already moving.
		if (autoMove && !disabled && !paused && !moving) {
			if (nextX < posX) {
				System.out.println(new StringBuffer("[co] x= ").append(posX).append(" nextx= ").append(nextX).toString());
				move(false);
			} else if (nextX > posX) {
				System.out.println(new StringBuffer("[co] x= ").append(posX).append(" nextx= ").append(nextX).toString());
				move(true);
			}
			// At the target x an idle unit snaps to the ground y it was given.
			if (nextX == posX && groundY != posY && state == 0) {
				posY = groundY;
			}
		}
		// A falling request is turned into movement only while the battle is not paused.
		if (falling && !BattleCanvas.paused) {
			moving = true;
			falling = false;
			airborne = true;
		}
		if (ModToNhen.choRoi(this)) {
			updateFall();
		}
		// Enforces only the minimum elevation; the clamp toward 90 is left to the key handlers.
		if (!usingItem && unitType <= 9 && unitType != 15 && unitType != 17) {
			if (direction == 0 && aimAngle > 180 - angleLimits[unitType]) {
				aimAngle = 180 - angleLimits[unitType];
			}
			if (direction == 2 && aimAngle < angleLimits[unitType]) {
				aimAngle = angleLimits[unitType];
			}
		}
		if (teleported) {
			spawnTick++;
			if (spawnTick == 20) {
				spawnTick = 0;
				teleported = false;
				MainCanvas.syncPending = true;
			}
			if (MainCanvas.frameCount % 2 == 0) {
				new VisualEffect(Utils.randomRange(posX - 10, posX + 10), Utils.randomRange(posY - 20, posY + 2),
						(byte) 10);
			}
		}
		// Arrival wakes the thread waiting on Lock.monitor. After 200 ticks in transit the
		// unit snaps to the target and wakes it anyway.
		if (state == 1 && posX == targetX && posY == targetY && movingToTarget) {
			movingToTarget = false;
			System.out.println(new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(posX).append("y = ")
					.append(posY).toString());
			synchronized (Lock.monitor) {
				Lock.monitor.notify();
			}
		}
		if (movingToTarget) {
			moveTimer++;
			if (moveTimer == 200) {
				moveTimer = 0;
				posX = targetX;
				posY = targetY;
				moveTimer = 0;
				movingToTarget = false;
				synchronized (Lock.monitor) {
					Lock.monitor.notify();
				}
				return;
			}
		}
	}

	public final void grab(byte grabberIndex) {
		// The hold starts at the current spot; updateGrab brings the unit back to startY.
		grabbed = true;
		this.grabberIndex = grabberIndex;
		descending = true;
		startX = posX;
		startY = posY;
	}

	public final void shoot(byte shotKind, byte shooter, short lastInputX, short groundY, byte bulletType,
			short[][] pathX, short[][] pathY, byte power, byte secondPower, short aimAngle, short[][] hitPathX,
			short[][] hitPathY, int targetAimX, int targetAimY) {
		firing = true;
		active = true;
		landed = false;
		// Only the local unit on its own turn loses its fire permission here.
		if (PlayerRoster.isLocalTurn() && side == BattleCanvas.localPlayerIndex) {
			canFire = false;
		}
		this.lastInputX = lastInputX;
		nextX = lastInputX;
		// The shot starts from the position the server reported, not the local one.
		posX = lastInputX;
		this.groundY = groundY;
		posY = groundY;
		aimX = targetAimX;
		aimY = targetAimY;
		System.out.println(new StringBuffer("name char shoot| ").append(displayName).append("/").append(this.aimAngle)
				.append("/curFame ").append(frame).toString());
		setControl(lastInputX, groundY);
		// Bullet 36 keeps the current facing. Otherwise the unit faces the first path point:
		// pathX[0][0] 300 against x 250 gives 2.
		if (bulletType != 36) {
			if (pathX[0][0] > lastInputX) {
				direction = 2;
			} else {
				direction = 0;
			}
		}
		this.bulletType = bulletType;
		this.aimAngle = aimAngle;
		updateFrame();
		// The bullet flight runs in the shot controller; this unit only enters state 4.
		BattleCanvas.shotController.startShot(shotKind, shooter, bulletType, pathX, pathY, power, secondPower, hitPathX, hitPathY,
				bulletId);
		state = 4;
		if (bulletType == 35) {
			specialShot = true;
		}
		if (bulletType == 43) {
			this.pathX = pathX;
			this.pathY = pathY;
			// Bullet 43 keeps the paths and places the shooter 100 pixels past MapManager.startX
			// at the first path height.
			PlayerRoster.placePlayer(shooter, (short) (MapManager.startX + 100), pathY[0][0]);
		}
		if (bulletType == 44) {
			MapObjectSprite.playerX = pathX[0][pathX[0].length - 1];
		}
		if (bulletType == 47) {
			// Bullet 47 reads the stored path arrays; a missing path is printed and the shot
			// continues.
			try {
				switch (Assets.quadrant(posX, posY, this.pathX[2][3], this.pathY[2][3])) {
					case 0:
						facing = 0;
						break;
					case 1:
						facing = 1;
						break;
					case 2:
						facing = 2;
						return;
					case 3:
						facing = 3;
						return;
					default:
						break;
				}
				return;
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
	}

	public final void setCharge(int level) {
		chargeSet = true;
		chargeLevel = level;
	}

	/**
	 * Shows the signed difference. An unchanged hp shows "+ 0" and counts as a gain, so only a
	 * loss plays the hit puffs and waits in syncAndWait. Hp at or below 0 triggers die.
	 */
	public final void updateHp(int hp, byte barWidth) {
		System.out.println(new StringBuffer("[co] UPDATE HP nexHP= ").append(hp).toString());
		// Example: hp 120 to 90 shows "- 30", marks the hit point and then waits in syncAndWait.
		int lost = 1;
		showDamage = true;
		hpBarWidth = barWidth;
		if (hp < this.hp) {
			damageText = new StringBuffer("- ").append(this.hp - hp).toString();
			BattleCanvas.hitX = posX;
			BattleCanvas.hitY = posY;
			BattleCanvas.hitActive = true;
		} else {
			damageText = new StringBuffer("+ ").append(hp - this.hp).toString();
			lost = 0;
		}
		damageTextOffset = 25;
		this.hp = hp;
		// die runs before the wait, so the unit is already in state 5 when the other thread
		// resumes.
		if (hp <= 0) {
			die();
		}
		if (lost != 0) {
			BattleCanvas.syncAndWait();
		}
	}

	public final void flyTo(int x, int y) {
		flying = true;
		destX = x;
		destY = y;
		originX = posX;
		originY = posY;
		int dir;
		// The target decides both direction and facing: right gives facing 1 and direction 2, left
		// gives facing 0 and direction 0.
		if (destX > originX) {
			facing = 1;
			dir = 2;
		} else {
			dir = 0;
			facing = 0;
		}
		direction = dir;
	}

	public final void useItem(int itemId, boolean confirmed, int slot) {
		// First call: send the request once and mark the slot (except in Images.mode 7). A repeat
		// call while the request is pending does nothing.
		if (!confirmed) {
			if (!usingItem) {
				GameService.getInstance().sendUseItem((byte) itemId);
				if (Images.mode != 7) {
					slotCooldowns[slot] = -1;
				}
				usingItem = true;
				return;
			}
		} else {
			// Confirmed call: each group chooses whether a two-stage charge is allowed and plays
			// the item effect.
			switch (itemId) {
				case 0:
				case 2:
				case 32:
				case 33:
					itemAllowsTwoStage = true;
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) itemId);
					break;
				case 1:
				case 6:
				case 7:
				case 8:
				case 9:
				case 11:
				case 16:
				case 17:
				case 18:
				case 19:
				case 21:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
					itemAllowsTwoStage = false;
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) itemId);
					break;
				case 3:
					{
						itemAllowsTwoStage = true;
						fastMove = true;
						byte effectKind;
						byte dropKind = effectKind = (byte) itemId;
						new VisualEffect(posX, posY - 12, (byte) 5, side, effectKind);
						if (!invisible) {
							new VisualEffect(posX, posY, (byte) 4, side, dropKind);
						}
						break;
					}
				case 4:
				case 34:
					{
						itemAllowsTwoStage = true;
						invisible = true;
						byte effectKind;
						byte dropKind = effectKind = (byte) itemId;
						new VisualEffect(posX, posY - 12, (byte) 5, side, effectKind);
						new VisualEffect(posX, posY, (byte) 4, side, dropKind);
						break;
					}
				case 5:
					itemAllowsTwoStage = true;
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) itemId);
					break;
				case 10:
					itemAllowsTwoStage = true;
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) itemId);
					break;
				case 20:
					// Item 20 starts level in the facing direction; clampItemAngle then keeps it
					// within its range.
					if (direction == 2) {
						aimAngle = 0;
					}
					if (direction == 0) {
						aimAngle = 180;
					}
					itemAllowsTwoStage = false;
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) itemId);
					break;
				case 22:
					aimAngle = 89;
					itemAllowsTwoStage = false;
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) itemId);
					break;
				case 23:
					aimAngle = -89;
					itemAllowsTwoStage = false;
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) itemId);
					break;
				case 35:
					{
						itemAllowsTwoStage = true;
						byte effectKind;
						byte dropKind = effectKind = (byte) itemId;
						new VisualEffect(posX, posY - 12, (byte) 5, side, effectKind);
						new VisualEffect(posX, posY, (byte) 4, side, dropKind);
						break;
					}
				case 100:
					new VisualEffect(posX, posY - 12, (byte) 5, side, (byte) 38);
					break;
				default:
					break;
			}
			// The item becomes active, the unit goes idle and any started charge is cleared.
			this.itemId = itemId;
			System.out.println(new StringBuffer("[co] ITEM USE= ").append(this.itemId).toString());
			state = 0;
			if (!invisible) {
				new VisualEffect(posX, posY - 12, (byte) 3, side, (byte) itemId);
			}
			// Only the local player's stock goes down; item 100 is never counted.
			if (side == BattleCanvas.localPlayerIndex && itemId != 100) {
				ShopScreen3.getItem(itemId).owned--;
			}
			power = 0;
			secondPower = 0;
			// Item 100 keeps a second phase that was in progress.
			if (this.itemId != 100 && secondPhase) {
				secondPhase = false;
			}
		}
	}

	public void render(Graphics graphics) {
		if (visible) {
			// The unit counts as off-screen 75 pixels beyond either edge. While
			// BattleCanvas.showTiles is set, every unit other than the local one takes this branch
			// instead of being drawn.
			if (side != BattleCanvas.localPlayerIndex && BattleCanvas.showTiles || this.posX <= Camera.cameraX - 75
					|| this.posX - 75 >= Camera.cameraX + MainCanvas.screenWidth) {
				// Off-screen enemy: draw a blinking marker at the screen edge.
				if (side != PlayerRoster.currentTurn && PlayerRoster.getCurrentPlayer().leftSide != leftSide) {
					int markX = this.posX;
					int markY = this.posY - 12;
					// The marker is clamped to 5 and 10 pixels inside the sides and 20 and 30
					// inside the top and bottom. Its box is drawn on 4 frames of every 10.
					if (markX <= Camera.cameraX + 5 || markX >= Camera.cameraX + MainCanvas.screenWidth - 10 || markY <= Camera.cameraY + 20
							|| markY >= Camera.cameraY + MainCanvas.screenHeight - 30) {
						if (markX < Camera.cameraX + 5) {
							markX = Camera.cameraX + 5;
						} else if (markX > Camera.cameraX + MainCanvas.screenWidth - 10) {
							markX = Camera.cameraX + MainCanvas.screenWidth - 10;
						}
						if (markY < Camera.cameraY + 20) {
							markY = Camera.cameraY + 20;
						} else if (markY > Camera.cameraY + MainCanvas.screenHeight - 30) {
							markY = Camera.cameraY + MainCanvas.screenHeight - 30;
						}
						graphics.setColor(16711680);
						graphics.fillRect(markX, markY, 2, 2);
						if (MainCanvas.frameCount % 10 > 5) {
							graphics.drawRect(markX - 2, markY - 2, 5, 5);
						}
					}
				}
			} else if (Images.mode != 7 || state != 5 && hp != 0) {
				// An invisible unit is shown only to itself, its own team, or while a status text
				// is on screen.
				if (!BattleCanvas.statusText.equals("") || !invisible || side == BattleCanvas.localPlayerIndex
						|| leftSide == PlayerRoster.players[BattleCanvas.localPlayerIndex].leftSide) {
					if (state != 5 && unitType < 11 && guarded) {
						shieldTick++;
						if (shieldTick == 2) {
							shieldTick = 0;
							shieldFrame++;
							if (shieldFrame > 3) {
								shieldFrame = 0;
							}
						}
						Utils.drawClipped(graphics, shieldImage, 0, shieldFrame * 47, 41, 47, 0, this.posX, this.posY, 33);
					}
					int dir = this.direction;
					// While hurt the body faces the way it was hit, not its aim direction.
					int drawDir = state == 8 ? hitDirection : dir;
					// The listed types draw only their effects, bars and labels here, not a body.
					if (unitType != 15 && unitType != 16 && unitType != 17 && unitType != 19 && unitType != 21
							&& unitType != 22 && unitType != 23 && unitType != 24) {
						if (Images.mode != 7 || Images.mode == 7 && state != 5 && hp != 0) {
							if (spriteSet != null) {
								spriteSet.drawAll(graphics, drawDir, frame, this.posX, this.posY);
							} else {
								animator.drawFrame(frame, this.posX, this.posY, drawDir, 33, graphics);
							}
							if (badgeImage != null && showBadges) {
								graphics.drawImage(badgeImage,
										this.posX - ((leftSide ? Fonts.teamAFont : Fonts.teamBFont).getWidth(displayName) >> 1)
												- 5,
										this.posY - 37, 33);
							}
						}
						if (hitFlash && ++hitFlashTimer == 10) {
							hitFlashTimer = 0;
							hitFlash = false;
						}
						if (sparking && MainCanvas.frameCount % 5 == 0) {
							new VisualEffect(Utils.randomRange(this.posX - 10, this.posX + 10),
									Utils.randomRange(this.posY - 20, this.posY + 2), (byte) 10);
						}
						if (BattleCanvas.shotController.bulletsPending == 0 && side == BattleCanvas.localPlayerIndex && MainCanvas.frameCount % 2 == 0) {
							blinkCounter++;
							if (blinkCounter == 2) {
								blinkCounter = 0;
							}
						}
					}
					int drawX = this.posX;
					int drawY = this.posY;
					if (showEffects) {
						effects.paintAll(graphics, drawX, drawY, drawDir);
					}
					// The bar is 25 pixels wide, 40 pixels above the feet (46 for type 10). Its
					// color comes from the unclamped width, so 30 colors as full and fills 25.
					if (BattleCanvas.statusText.equals("") && unitType != 15 && state != 5 && hp > 0) {
						byte barOffset = (byte) (unitType == 10 ? 46 : 40);
						graphics.setColor(16777215);
						graphics.fillRect(this.posX - 15, this.posY + 5 - barOffset, 25, 4);
						graphics.setColor(hpBarWidth > 16 ? 65280 : hpBarWidth > 8 ? 16744448 : 16711680);
						if (hpBarWidth > 25) {
							hpBarWidth = 25;
						}
						graphics.fillRect(this.posX - 15, this.posY + 5 - barOffset, hpBarWidth, 4);
						graphics.setColor(0);
						graphics.drawRect(this.posX - 15, this.posY + 5 - barOffset, 25, 4);
						if (showHpText) {
							Fonts.numberFont.draw(graphics,
									new StringBuffer("HP: ").append(hp).append("/").append(maxHp).toString(), this.posX,
									this.posY + 5 - barOffset - 23, 2);
						}
					}
					if (BattleCanvas.statusText.equals("") && !(this instanceof MapObjectSprite)) {
						Fonts font;
						// The name of the unit whose turn it is blinks, shown on 4 frames of every
						// 10.
						if (PlayerRoster.currentTurn == side) {
							if (MainCanvas.frameCount % 10 > 5) {
								if (!leftSide) {
									font = Fonts.teamBFont;
								} else {
									font = Fonts.teamAFont;
								}
								font.draw(graphics, displayName, this.posX, this.posY - 44, 2);
							}
						} else {
							if (!leftSide) {
								font = Fonts.teamBFont;
							} else {
								font = Fonts.teamAFont;
							}
							font.draw(graphics, displayName, this.posX, this.posY - 44, 2);
						}
						byte iconOffset = (byte) (unitType == 10 ? 35 : 27);
						Images.drawIcon(graphics, statusValue, this.posX, this.posY - iconOffset, 3);
					}
				}
				drawHpChange(graphics);
				if (showExp) {
					graphics.setColor(16711680);
					Fonts.popupFont.draw(graphics, expText, this.posX, this.posY - expTextOffset, 3);
					expTextOffset++;
					if (expTextOffset > 200) {
						showExp = false;
						expText = "";
					}
				}
				if (showBonus) {
					Fonts.popupFont.draw(graphics, bonusText, this.posX, this.posY - bonusTextOffset, 3);
					graphics.drawImage(BaseScreen2.coinIcon, this.posX + 20, this.posY - bonusTextOffset + 10, 3);
					bonusTextOffset++;
					if (bonusTextOffset > 200) {
						showBonus = false;
						bonusText = "";
					}
				}
				// The aim marker is only for the local unit on its turn, and not while it is hurt.
				if (PlayerRoster.isLocalTurn() && BattleCanvas.localPlayerIndex == side && state != 8 && !(this instanceof MapObjectSprite)) {
					graphics.drawImage(markerImage, this.posX + markerOffsetX, this.posY - markerOffsetY - 11, 3);
				}
				graphics.setColor(0);
			}
			if (frozen) {
				graphics.drawImage(VisualEffect.frozenImage, this.posX, this.posY - 12, 3);
			}
			// The path preview appears only for the unit whose turn it is, and only on the local
			// player's turn.
			if (PlayerRoster.isLocalTurn() && PlayerRoster.currentTurn == side) {
				drawAim(graphics);
			}
		}
	}

	public final void move(boolean right) {
		byte previousState = this.state;
		int climb = 4;
		// Idle, just-fired and hurt units start walking; a charging unit (state 3) neither walks
		// nor turns.
		if (previousState == 0 || this.state == 2 || this.state == 8) {
			this.state = 1;
			frame = 4;
		}
		if (this.state != 3) {
			int dir = this.direction;
			// Turning mirrors the aim across the vertical: 30 facing right becomes 150 facing
			// left.
			if (right) {
				if (dir != 2) {
					aimAngle = 180 - aimAngle;
				}
				this.direction = 2;
			} else {
				if (dir != 0) {
					aimAngle = 180 - aimAngle;
				}
				this.direction = 0;
			}
		}
		if (!frozen && this.state == 1) {
			if (!airborne) {
				airborne = true;
			}
			if (MapManager.loaded && BattleCanvas.statusText.equals("")) {
				MapManager.spawnSplash(this.posX, posY, (byte) 0);
			}
			byte speed = this.moveSpeed;
			if (fastMove) {
				speed = 2;
			}
			if (!autoMove) {
				// Keyboard walking allows 61 steps per turn; auto-moved units have no limit.
				if (stepsTaken > 60) {
					return;
				}
				stepsTaken++;
			}
			animTimer++;
			// Walk frames alternate between 4 and 5, changing every 3 steps.
			if (animTimer > 2) {
				frame++;
				if (frame == 6) {
					frame = 4;
				}
				animTimer = 0;
			}
			int x = this.posX;
			this.posX = right ? x + speed : x - speed;
			moving = true;
			// A blocked pixel 5 above the feet is a wall: the step is undone.
			if (MapManager.isBlocked(this.posX, posY - 5)) {
				// Wall ahead: step back.
				if (!autoMove) {
					stepsTaken--;
				}
				this.posX = right ? this.posX - speed : this.posX + speed;
				moving = false;
				if (autoMove && this.posX == nextX && posY != groundY) {
					posY = groundY;
					return;
				}
			} else {
				// Climb up to 4 pixels of slope.
				for (; climb >= 0; climb--) {
					// Checks from 4 pixels up to 0, so the unit rises onto the highest ground
					// within 4 pixels. When none is found, moving stays set and the unit falls on
					// the next updates.
					if (MapManager.isBlocked(this.posX, posY - climb)) {
						posY -= climb;
						groundY = posY;
						moving = false;
						if (autoMove && this.posX == nextX && posY != groundY) {
							posY = groundY;
						}
						return;
					}
				}
			}
		}
	}

	public final void setTargetPower(byte targetPower) {
		this.targetPower = targetPower;
		// Exactly 100 turns on the shield; any other value turns it off.
		if (this.targetPower == 100) {
			guarded = true;
		}
		if (this.targetPower != 100) {
			guarded = false;
		}
	}

	public final void flyStep(int speed) {
		// Reaching MapManager.startX wraps the flier to x -100 and sends it back to its origin.
		if (this.posX >= MapManager.startX) {
			this.posX = -100;
			destX = originX;
			destY = originY;
			MapObjectSprite.dropOffset = 0;
		}
		// The direction toward the target comes from atan2, and the speed is split into cos and
		// sin parts scaled down by 1024.
		int angle = Utils.atan2(destX - this.posX, posY - destY);
		int vx = Utils.cos(angle) * speed >> 10;
		int vy = -(Utils.sin(angle) * speed >> 10);
		Vector2 velocity = new Vector2(vx, vy);
		stepX = velocity.x;
		stepY = velocity.y;
		this.posX += stepX;
		posY += stepY;
		int x = this.posX;
		int tx = destX;
		int half = speed / 2;
		// Arrival is within half the speed on each axis: with speed 8, 4 pixels either way.
		if (x < tx + half && this.posX >= destX - half && posY < destY + half && posY >= destY - half) {
			this.posX = destX;
			posY = destY;
			int scan = destY;
			// Scans down from the landing point to the first blocked pixel or the map limit.
			while (true) {
				scanY = scan;
				if (scanY >= MapManager.mapWidth || MapManager.isBlocked(this.posX, scanY)) {
					break;
				}
				scan = scanY + 1;
			}
			bulletType = -1;
			landed = true;
			flying = false;
			MainCanvas.syncPending = true;
			return;
		}
	}

	public final void faceTowards(int a, int b) {
		// Faces right (2) when a is greater than b, otherwise left (0).
		direction = a > b ? 2 : 0;
	}

	protected final void drawHpChange(Graphics graphics) {
		if (showDamage) {
			graphics.setColor(16711680);
			Fonts.damageFont.draw(graphics, damageText, posX, posY - damageTextOffset, 3);
			damageTextOffset++;
			// The text rises one pixel per render from 25 to 50, so it lasts 26 renders.
			if (damageTextOffset > 50) {
				showDamage = false;
				damageText = "";
			}
		}
	}

	public final void updateGrab() {
		if (grabbed) {
			moving = false;
			facing = 3;
			if (descending) {
				posY += 6;
				// Stops 24 pixels above the grabber, then starts rising.
				if (posY >= PlayerRoster.players[grabberIndex].posY - 24) {
					posY = PlayerRoster.players[grabberIndex].posY - 24;
					descending = false;
					ascending = true;
				}
			}
			if (ascending) {
				posY -= 6;
				// The grabber is kept 24 pixels below the held unit on the way up.
				PlayerRoster.players[grabberIndex].posY = posY + 24;
				ModToNhen.giu(PlayerRoster.players[grabberIndex], this);
				// The hold ends when the unit is back at its start height, which also becomes its
				// ground.
				if (posY <= startY) {
					posY = startY;
					groundY = startY;
					ascending = false;
					grabbed = false;
					MainCanvas.syncPending = true;
				}
			}
		}
	}

	public final void showExp(int amount) {
		showExp = true;
		expTextOffset = 30;
		// Negative amounts carry their own minus sign, so only non-negative ones get "+".
		expText = (amount >= 0 ? new StringBuffer("exp: +") : new StringBuffer("exp: ")).append(amount).toString();
		BattleCanvas.hitX = posX;
		BattleCanvas.hitY = posY;
		BattleCanvas.hitActive = true;
		BattleCanvas.syncAndWait();
	}

	public final void setControl(int controlX, int controlY) {
		// Only the local unit records a control point; others ignore the call.
		if (side == BattleCanvas.localPlayerIndex) {
			this.controlX = controlX;
			this.controlY = controlY;
		}
	}

	public final void handleInput() {
		// Input counts only for a living unit that may fire (or in spectator training), with no
		// dialog open and no shot finished this turn.
		if (!attackDone && MainCanvas.currentDialog == null && (!autoMove && canFire || BattleCanvas.isSpectator) && state != 5) {
			if (!Controls.touchMode) {
				// Key 2 always moves the aim toward 90 degrees: up from below 90 when facing
				// right, down from above 90 when facing left.
				if (MainCanvas.keysHeld[2] && !moving) {
					if (direction == 2) {
						increaseAngle();
					} else {
						decreaseAngle();
					}
				} else if (!MainCanvas.keysHeld[8]) {
					angleStep = 1;
				}
			} else if (!MainCanvas.keysHeld[8]) {
				angleStep = 1;
			}
			if (!Controls.touchMode) {
				// Key 8 moves the aim away from 90 on either facing.
				if (MainCanvas.keysHeld[8] && !moving) {
					if (direction == 0) {
						increaseAngle();
					} else {
						decreaseAngle();
					}
				} else if (!MainCanvas.keysHeld[2]) {
					angleStep = 1;
				}
			} else if (!MainCanvas.keysHeld[2]) {
				angleStep = 1;
			}
			if (!Controls.touchMode) {
				// With keys, left walks only when right and fire are not held. In touch mode the
				// touch flag is cleared after each step.
				if (MainCanvas.keysHeld[4] && !moving && !MainCanvas.keysHeld[6] && !MainCanvas.keysHeld[5]) {
					move(false);
				}
			} else if (MainCanvas.keysHeld[4] && !moving) {
				Controls.leftHeld = false;
				move(false);
			}
			if (!Controls.touchMode) {
				if (MainCanvas.keysHeld[6] && !moving && !MainCanvas.keysHeld[4] && !MainCanvas.keysHeld[5]) {
					move(true);
				}
			} else if (MainCanvas.keysHeld[6] && !moving) {
				Controls.rightHeld = false;
				move(true);
			}
			if (MainCanvas.keysHeld[5] && !moving && !MainCanvas.keysHeld[4] && !MainCanvas.keysHeld[6]) {
				// The held fire key is the shot's, not an answer to the next dialog.
				MainCanvas.keysPressed[5] = false;
				MainCanvas.keysPressed[12] = false;
				MainCanvas.keysPressed[13] = false;
				// The first two held frames raise power to 2; the third enters charging and
				// decides the two-stage mode. Holding then charges to shotPower, which fires on
				// its own.
				if (state != 3 && power > 1) {
					state = 3;
					bulletType = Weapons.bulletFor(unitType);
					if (Weapons.isTwoStage(bulletType) && !usingItem) {
						twoStageShot = true;
					} else if (itemAllowsTwoStage) {
						twoStageShot = Weapons.isTwoStage(bulletType);
					} else {
						twoStageShot = false;
					}
					Controls.startCharge();
				} else if (!twoStageShot) {
					power++;
					if (power >= shotPower) {
						fire();
						if (Weapons.isTwoStage(bulletType)) {
							twoStageShot = true;
						}
						Controls.reset();
						attackDone = true;
					}
				} else if (!secondPhase) {
					power++;
					if (power >= shotPower) {
						secondPhase = true;
					}
				} else {
					secondPower++;
					if (secondPower >= targetIndex) {
						fire();
						secondPhase = false;
						Controls.reset();
						attackDone = true;
					}
				}
			} else if (!twoStageShot) {
				// Releasing before charging began (power 1 or less) discards the charge; otherwise
				// the shot fires at the reached power.
				if (power <= 1 || state != 3) {
					power = 0;
				} else {
					state = 2;
					fire();
					Controls.reset();
				}
			} else if (state != 3) {
				power = 0;
				secondPower = 0;
			} else if (!secondPhase) {
				secondPhase = true;
			} else if (secondPower > 1) {
				state = 2;
				fire();
				secondPhase = false;
				Controls.reset();
			}
			// Walking ends when the key for the current direction is released, and the new x is
			// sent only if it changed.
			if (state == 1 && (!MainCanvas.keysHeld[4] && direction == 0 || !MainCanvas.keysHeld[6] && direction == 2)) {
				state = 0;
				updateFrame();
				if (lastInputX != posX) {
					System.out.println(new StringBuffer("[co] INPUT x= ").append((short) posX).append(" y= ")
							.append((short) posY).toString());
					GameService.getInstance().sendMove((short) posX, (short) posY);
				}
				lastInputX = (short) posX;
			}
		}
	}

	public final void showBonus(int amount) {
		showBonus = true;
		bonusTextOffset = 35;
		// A leading space is part of the text, which is drawn beside the coin icon.
		bonusText = (amount >= 0 ? new StringBuffer(" +") : new StringBuffer(" ")).append(amount).toString();
		BattleCanvas.hitX = posX;
		BattleCanvas.hitY = posY;
		BattleCanvas.hitActive = true;
		BattleCanvas.syncAndWait();
	}

	public final void burst() {
		// Four particles leave from 12 pixels above the feet, two to each side, all moving upward.
		BattleCanvas.particles.addSizedEffect(posX, posY - 12, Utils.randomRange(0, 4), Utils.randomRange(-8, -5), (byte) 20);
		BattleCanvas.particles.addSizedEffect(posX, posY - 12, Utils.randomRange(0, 3), Utils.randomRange(-8, -4), (byte) 20);
		BattleCanvas.particles.addSizedEffect(posX, posY - 12, -Utils.randomRange(0, 4), Utils.randomRange(-8, -5), (byte) 20);
		BattleCanvas.particles.addSizedEffect(posX, posY - 12, -Utils.randomRange(0, 3), Utils.randomRange(-8, -4), (byte) 20);
		MainCanvas.syncCounter = 0;
		MainCanvas.syncPending = true;
	}

	public final void hit(int hitDirection) {
		hurt(hitDirection);
	}

	public final void setFacing(int hitDirection) {
		hurt(hitDirection);
	}

	public final void hurt(int hitDirection) {
		// A unit that is already hurt or dead ignores further hits.
		if (state != 8 && state != 5) {
			state = 8;
			animTimer = 0;
			frame = 6;
			this.hitDirection = hitDirection;
		}
	}

	// Derives facing and body frame from the aim angle.
	public final void updateFrame() {
		// Angles between 90 and 255 face left; frames rise from 0 to 3 as the aim nears 90.
		// Example: 150 gives direction 0 and frame 2, 30 gives direction 2 and frame 2, and 200 or
		// -20 give frame 0.
		if (aimAngle < 255 && aimAngle > 90) {
			direction = 0;
			if (aimAngle <= 195) {
				if (aimAngle > 165) {
					frame = 1;
					return;
				}
				if (aimAngle > 115) {
					frame = 2;
					return;
				}
				frame = 3;
				return;
			}
		} else {
			direction = 2;
			if (aimAngle > 65) {
				frame = 3;
				return;
			}
			if (aimAngle > 15) {
				frame = 2;
				return;
			}
			if (aimAngle > -15) {
				frame = 1;
				return;
			}
		}
		frame = 0;
	}

	public final void victory() {
		// update then cycles frames 8 and 9 while the unit is in state 7.
		frame = 8;
		state = 7;
	}

	public final void updateEffects() {
		// With showEffects off, the effects are neither advanced nor drawn.
		if (showEffects) {
			effects.updateAll();
		}
	}
}
