/*
 * Runs the game's login screen. The first three screen states set game speed, graphics quality and
 * sound volume. States 3 and 4 play an animated intro: the camera descends from far above, two
 * sprites cross the scene and explode, and a banner drops and bounces before the account and
 * password form takes input. tick moves all animation and physics, update turns key and pointer
 * input into state changes, and paint draws the current state and re-lays out the form every
 * frame. startLogin switches to state 3, opens the socket through startGame when it is not
 * running, and sends the credentials, while settings and saved credentials live in named records.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen2 {
	/**
	 * All instances share these images. rememberImage and badgeImage stay null if their resource
	 * fails to load, because the static block only prints the IOException.
	 */
	private static Image rememberImage;
	private static Image bannerImage;
	private static Image badgeImage;
	private static Image titleImage;
	private static Image cursorImage;
	/**
	 * Counts from 0 to 29 in tick and sets the sway direction of the object drawn at sceneX: up to
	 * 15 it moves left, above 15 it moves right.
	 */
	private int wobbleTimer;
	/**
	 * tick sets this to 15 while exitRequested is set and to 0 otherwise. Every intro movement
	 * that adds it therefore runs at normal pace unless the intro is being skipped.
	 */
	private int scrollSpeed;
	private int introTimer;
	
	/**
	 * Set by key 13 during the intro to fast-forward it; tick clears it when the intro ends.
	 */
	public boolean exitRequested;
	/**
	 * While true, tick raises progress and paint shows it as a percentage in the loading dialog.
	 */
	public static boolean progressActive;
	public static int progress = 0;
	/**
	 * Highlighted row of the state 4 server list; update keeps it inside serverLabels by wrapping
	 * keys and clamping taps.
	 */
	int selectedServer;
	/**
	 * Stays false until the intro ends; it gates form input in update and the banner bounce in
	 * tick.
	 */
	private boolean menuActive;
	/**
	 * Each flag is set once, when its sprite reaches its target; after that the sprite is no
	 * longer drawn and its explosion does not repeat.
	 */
	private boolean leftCarPassed;
	private boolean rightCarPassed;
	private boolean fadingIn;
	
	/**
	 * End point shared by the two lines drawn from the title image, updated by tick while the left
	 * sprite is still in play.
	 */
	private int lineEndX;
	private int lineY;
	private int menuX;
	/**
	 * Grows by scrollSpeed + 1 on each tick of the fall, so the descent of horizonY speeds up.
	 */
	private int accel;
	private int wobbleOffset;
	/**
	 * 0 is the account field, 1 the password field, 2 the remember toggle.
	 */
	int selectedItem;
	
	private int menuWidth;
	private int menuOffset;
	
	String statusText = "";
	/**
	 * Camera offset. It starts 1500 px above the resting view, only moves toward 0, and tick
	 * clamps it at 0; paint translates by its negative.
	 */
	private int scrollY = -1500;
	/**
	 * velocity and bounceHeight drive the banner bounce after the intro; each bounce lowers
	 * bounceHeight by 4.
	 */
	private int velocity = 0;
	private int bounceHeight = 17;
	/**
	 * Base y of the four background layers (paint draws them 1500 higher) and their x speed per
	 * tick; even-indexed layers move at twice this speed.
	 */
	private int[] bgLayerY = {40, 70, 90, 160};
	private int[] bgLayerSpeed = {-5, -3, -4, -3};
	/**
	 * Both sprites start 15 px past the right edge of the screen.
	 */
	private int[] carX = {MainCanvas.screenWidth + 15, MainCanvas.screenWidth + 15};
	private int[] carY = new int[2];
	/**
	 * One x per cloud row; rows are 120 px apart and only rows in view drift.
	 */
	private int[] cloudX = {-50, 0, 30, MainCanvas.screenWidth / 2, MainCanvas.screenWidth - 10,
			MainCanvas.screenWidth + 20, 100};
	
	private int[] treeX = {MainCanvas.screenWidth / 2 - 20, 50, MainCanvas.screenWidth / 2 + 40,
			100, MainCanvas.screenWidth - 40, MainCanvas.screenWidth - 10, 100};
	private int[] hillX = {MainCanvas.screenWidth - 80, MainCanvas.screenWidth / 2,
			MainCanvas.screenWidth / 2 - 50, 30};
	private boolean showBirds = true;
	/**
	 * Current x of each background layer; tick resets a layer to screenWidth + 50 once it is fully
	 * off the left edge.
	 */
	private int[] bgX = {MainCanvas.screenWidth, MainCanvas.screenWidth + 100,
			MainCanvas.screenWidth - 10, MainCanvas.screenWidth + 50};
	
	private int[] bgSpeed = new int[4];
	public static boolean skipIntro = false;
	/**
	 * 0 speed, 1 graphics quality, 2 sound volume, 3 login form with intro, 4 form plus server
	 * list overlay.
	 */
	public byte screenState;
	/**
	 * True while the intro is playing; tick clears it when the banner reaches its rest height.
	 */
	public boolean scrolling;
	private int baseY;
	/**
	 * x of the title image. It advances 2 + scrollSpeed per tick from -100, and thresholds against
	 * it start both sprites and trigger their explosions.
	 */
	private int scrollX;
	private int groundY;
	private int sceneX;
	private int horizonY;
	public ChatPanel accountField;
	public ChatPanel passwordField;
	/**
	 * Input mode of the field that has the focus.
	 */
	int activeInputMode;
	/**
	 * Rest height of the banner's y (horizonY) at the end of the drop.
	 */
	private int maxY;
	public static LoginScreen instance;
	public static int soundVolume;
	/**
	 * 0 or 1; paint also uses it as the frame row (times 16) in rememberImage.
	 */
	public static int rememberChoice;
	Command2 primaryCommand;
	Command2 menuCommand;
	private Command2 rememberCommand;
	/**
	 * Contents of /agent.txt, passed to Analytics on each startGame call.
	 */
	private static String agentData;

	static {
		String data;
		// Sizes the buffer from available() and reads once; any exception leaves agentData as an
		// empty string.
		InputStream stream = Utils.openResource("/agent.txt");
		try {
			byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			stream.close();
			data = new String(bytes, "UTF-8");
		} catch (Exception e) {
			data = "";
		}
		agentData = data;

		try {
			rememberImage = Image.createImage("/map/remember.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			badgeImage = Image.createImage("/bpa.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// These are copied at class initialisation, so this class keeps whatever those fields hold
		// at that moment.
		titleImage = Assets.titleImage;
		cursorImage = BulletSprite.rocketImage;
	}
	/**
	 * Restores settings and saved credentials from records, primes the shared effect lists,
	 * computes the layout constants, and creates the commands. The center command starts as the
	 * speed screen's "next" action.
	 */
	public LoginScreen() {
		// A stored value of 0 or below counts as unset, and the volume falls back to 50.
		soundVolume = Utils.readRecordFirstByte("sound");
		if (soundVolume <= 0) {
			soundVolume = 50;
			Sound2.setVolume(0);
		}
		Sound2.setVolume(soundVolume);
		screenState = 0;
		scrolling = true;
		bannerImage = BattleCanvas.logoImage;
		if (BattleCanvas.particles == null) {
			BattleCanvas.particles = new EffectList();
		}
		// Adds an effect and an explosion at (-100, -100), off screen; the Explosion reference is
		// not kept.
		BattleCanvas.particles.addEffect(-100, -100, (byte) 19);
		
		BattleCanvas.explosions = new Vector<>();
		new Explosion(-100, -100, (byte) 0);
		// A stored value of -1 counts as unset and selects mode 0.
		BattleCanvas.gameMode = (byte) Utils.readRecordFirstByte("graphic");
		if (BattleCanvas.gameMode == -1) {
			BattleCanvas.gameMode = 0;
		}
		// Drawing through RGB is enabled only when the stored byte is 0.
		Sprite.useDrawRGB = Utils.readRecordFirstByte("drawRGB") == 0;
		
		// Screens narrower than 200 px do not reserve the command bar height.
		if (MainCanvas.screenWidth < 200) {
			this.baseY = MainCanvas.screenHeight - 125;
		} else {
			this.baseY = MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 125;
		}
		this.scrollX = -100;

		// From scrollY -1500 this gives groundY -1440, horizonY -1320 and carY[0] -1359, so the
		// intro scene starts far above the visible area.
		this.groundY = this.scrollY + 60;
		this.sceneX = -100;
		this.horizonY = this.groundY + 120;
		this.carY[0] = this.horizonY - 39;
		carY[1] = -1450;
		MapManager.mapWidth = MainCanvas.screenHeight;
		
		// Clamped to 70..99 and forced to 70 below 200 px. For a 240 px screen: 210 is clamped to
		// 99, and menuOffset = (141 >> 1) + 29 = 99. For a 176 px screen: menuWidth is 70 and
		// menuOffset = 53 + 29 = 82.
		this.menuWidth = MainCanvas.screenWidth - 30;
		if (this.menuWidth < 70) {
			this.menuWidth = 70;
		}
		if (this.menuWidth > 99) {
			this.menuWidth = 99;
		}
		if (MainCanvas.screenWidth < 200) {
			this.menuWidth = 70;
		}
		this.menuOffset = ((MainCanvas.screenWidth - this.menuWidth) >> 1) + 29;
		
		accountField = new ChatPanel();
		accountField.y = MainCanvas.centerY - BaseScreen2.lineHeight - 9;
		accountField.width = this.menuWidth;
		accountField.height = BaseScreen2.lineHeight + 2;
		accountField.focused = true;
		accountField.visible = true;
		accountField.setInputType(3);
		
		passwordField = new ChatPanel();
		passwordField.y = MainCanvas.centerY - 4;
		passwordField.width = this.menuWidth;
		passwordField.height = BaseScreen2.lineHeight + 2;
		passwordField.focused = false;
		passwordField.visible = true;
		passwordField.setInputType(2);
		
		// Fills both fields from the "caroun" and "caropass" records whatever rememberChoice
		// holds.
		accountField.setText(Utils.readRecordString("caroun"));
		passwordField.setText(Utils.readRecordString("caropass"));
		rememberChoice = Utils.readRecordFirstByte("remember");
		if (rememberChoice == -1) {
			rememberChoice = 0;
		}
		updateFieldPositions();
		// On narrow screens the rest height follows the account field's constructor y instead of
		// baseY.
		this.maxY = this.baseY - 40;
		if (MainCanvas.screenWidth < 200) {
			this.maxY = accountField.y - 40;
		}
		selectedItem = 0;

		this.primaryCommand = new Command2(Strings.login(), new LoginAction(this));
		this.menuCommand = new Command2("Menu", new MainMenuAction(this));
		this.rememberCommand = new Command2(Strings.remember(), new RefreshAction7(this));
		if (rememberChoice == 1) {
			this.rememberCommand.label = Strings.forget();
		}
		centerCommand = new Command2(Strings.next(), new SpeedAction(this));
	}

	/**
	 * Connects first, then hands the provider id and agent data to Analytics, sends client info,
	 * and shows a cancellable connecting dialog.
	 */
	public static void startGame() {
		SocketClient.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
		
		Analytics.getInstance().setProviderId(TerrainMidlet.providerId);
		System.out.println(new StringBuffer("[gi] DATA= ").append(agentData).toString());
		Analytics.getInstance().setAgentData(agentData);
		Analytics.getInstance().sendClientInfo();
		MainCanvas.showCancel(Strings.connecting());
	}

	/**
	 * Maps selectedItem onto field focus and the soft keys. The two fields take the primary
	 * command in the center and their own command on the right; the remember item clears the right
	 * key and puts the remember command in the center.
	 */
	private void updateMenuFocus() {
		if (selectedItem == 0) {
			accountField.focused = true;
			passwordField.focused = false;
			rightCommand = accountField.command;
			centerCommand = primaryCommand;
		}
		if (selectedItem == 1) {
			accountField.focused = false;
			passwordField.focused = true;
			rightCommand = passwordField.command;
			centerCommand = primaryCommand;
		}
		if (selectedItem == 2) {
			accountField.focused = false;
			passwordField.focused = false;
			rightCommand = null;
			centerCommand = rememberCommand;
		}
	}

	/**
	 * Parks the account field left of the screen and the password field right of it; paint assigns
	 * both x values again on the next frame.
	 */
	private void updateFieldPositions() {
		accountField.x = -menuOffset;
		passwordField.x = MainCanvas.screenWidth + menuOffset;
	}
	
	@Override
	/* (non-Javadoc)
	 * @see unnamed.BaseScreen2#paint(javax.microedition.lcdui.Graphics)
	 */
		public final void paint(Graphics graphics) {
			// The form block is 152 px wide on screens up to 184 px and 184 px otherwise. For 240
			// px, menuX = 120 - 92 = 28, so both fields start at x 98.
			int menu_w = 184 >= MainCanvas.screenWidth ? 152 : 184;
			menuX = (MainCanvas.screenWidth/2 - menu_w/2 );
			// Field positions are set again on every paint, and the pointer hit tests in update
			// use these values.
			accountField.x = menuX + 70;
			accountField.y = this.baseY + 25;
			
			passwordField.x = menuX + 70;
			passwordField.y = this.baseY + 50;
			// Touch devices get a wider gap between the two fields.
			if (MainCanvas.hasPointerEvents) {
			passwordField.y = this.baseY + 60;
			}
			int titleY;
			int ir;
			
			switch (this.screenState) {
			case 0:
			Assets.paintBackground(graphics);
			BaseScreen2.paintFrame(graphics);
			
			// States 0 to 2 share one layout: a title, the value 18 px below it, and two arrow
			// icons 30 px to each side that jitter by frameCount % 3.
			titleY = MainCanvas.centerY - 38;
			Fonts.bold.drawString(graphics, "T\u1ed1c \u0111\u1ed9 (Speed Game)", MainCanvas.centerX, titleY, 2);
				
				// gameSpeed runs from 0 to 9, so the screen shows 1 to 10.
				Fonts.bold.drawString(graphics, String.valueOf(MainCanvas.gameSpeed + 1), MainCanvas.centerX, titleY + 18, 2);
				Image menuImage = Images.characterIcons[3];
				
				ir = MainCanvas.centerX - 30 + MainCanvas.frameCount % 3;
				Utils.drawClipped(graphics, menuImage, 0, 0, 13, 11, 4, ir, titleY + 27, 3);
				Utils.drawClipped(graphics, Images.characterIcons[3], 0, 0, 13, 11, 7,
						MainCanvas.centerX + 30 - MainCanvas.frameCount % 3, titleY + 27, 3);
				
					Fonts.small.drawString(graphics, "C\u00f3 th\u1ec3 ch\u1ec9nh s\u1eeda sau trong c\u00e0i \u0111\u1eb7t c\u1ea5u h\u00ecnh",
							MainCanvas.centerX, titleY + 45, 2);
				break;
			case 1:
				Assets.paintBackground(graphics);
				BaseScreen2.paintFrame(graphics);
				
				titleY = MainCanvas.centerY - 38;
				Fonts.bold.drawString(graphics, Strings.graphicsQuality(), MainCanvas.centerX, titleY, 2);
				Fonts.bold.drawString(graphics, OptionsScreen.graphicOptions[BattleCanvas.gameMode],
						MainCanvas.centerX, titleY + 18, 2);
				
				menuImage = Images.characterIcons[3];
				ir = MainCanvas.centerX - 30 + MainCanvas.frameCount % 3;
				Utils.drawClipped(graphics, menuImage, 0, 0, 13, 11, 4, ir, titleY + 27, 3);
				Utils.drawClipped(graphics, Images.characterIcons[3], 0, 0, 13, 11, 7,
						MainCanvas.centerX + 30 - MainCanvas.frameCount % 3, titleY + 27, 3);
				
				break;
			case 2:
				// options menu for sound volume
				Assets.paintBackground(graphics);
				BaseScreen2.paintFrame(graphics);
				
				titleY = MainCanvas.centerY - 38;
				Fonts.bold.drawString(graphics, Strings.soundVolume(), MainCanvas.centerX, titleY, 2);
				Fonts.bold.drawString(graphics, new StringBuffer().append(soundVolume).append("%").toString(),
						MainCanvas.centerX, titleY + 18, 2);
				
				menuImage = BattleCanvas.guiIcons[3];
				ir = MainCanvas.centerX - 30 + MainCanvas.frameCount % 3;
				Utils.drawClipped(graphics, menuImage, 0, 0, 13, 11, 4, ir, titleY + 27, 3);
				Utils.drawClipped(graphics, BattleCanvas.guiIcons[3], 0, 0, 13, 11, 7,
						MainCanvas.centerX + 30 - MainCanvas.frameCount % 3, titleY + 27, 3);
				
				// The badge is drawn only on screens wider than 200 px.
				if (MainCanvas.screenWidth > 200) {
					graphics.drawImage(badgeImage, MainCanvas.centerX, 10, 3);
				}
				
				break;
			case 3:
			case 4:
				// The local scrollY is only a loop counter and shadows the field; this.scrollY is
				// the camera offset.
				int scrollY;
				
				graphics.translate(0, -this.scrollY);
				if (this.scrolling) {
					graphics.setColor(6606845);
					graphics.fillRect(0, this.scrollY, MainCanvas.screenWidth, MainCanvas.screenHeight);
					
					graphics.setColor(7612928);
					
					scrollY = 0;
					while (scrollY < 4) {
						graphics.drawImage(Backdrop.layerImages[scrollY % 2], this.bgX[scrollY],
								this.bgLayerY[scrollY] - 1500, 0);
						
						scrollY++;
					}
					
					// Cloud rows sit at y = 120 * i - 1200 and are drawn and moved only inside the
					// camera window [scrollY - 50, scrollY + screenHeight]. At scrollY -1500 on a
					// 320 px screen the window is -1550..-1180, so only row 0 (at -1200) is drawn.
					scrollY = 0;
					while (scrollY < 7) {
						ir = scrollY * 120 - 1200;
						if ((ir >= this.scrollY - 50)
								&& (ir <= this.scrollY + MainCanvas.screenHeight)) {
							graphics.drawImage(Backdrop.layerImages[0], this.cloudX[scrollY], ir, 0);
							
							this.cloudX[scrollY] += (this.scrollSpeed + 1);
						}
						scrollY++;
					}
					
					scrollY = 0;
					// Tree rows are 200 px apart and drift only on even frames, at half the cloud
					// rate.
					while (scrollY < 7) {
						ir = scrollY * 200 - 1100;
						if ((ir >= this.scrollY - 50)
								&& (ir <= this.scrollY + MainCanvas.screenHeight)) {
							graphics.drawImage(Backdrop.layerImages[1], this.treeX[scrollY]
									+ (scrollY << 2) - 90, ir, 0);
							if (MainCanvas.frameCount % 2 == 0) {
								this.treeX[scrollY] += (this.scrollSpeed + 1);
							}
						}
						scrollY++;
					}
					
					scrollY = 0;
					while (scrollY < 4) {
						ir = scrollY * 300 - 700;
						if ((ir >= this.scrollY - 50)
								&& (ir <= this.scrollY + MainCanvas.screenHeight)) {
							graphics.drawImage(Assets.hillImage, this.hillX[scrollY]- 50, ir, 0);
						}
						scrollY++;
					}
					
					// Two lines run from just left and right of the title image's bottom to the
					// shared end point.
					graphics.drawLine(this.scrollX - 5, this.groundY + 48, this.lineEndX, this.lineY);
					graphics.drawLine(this.scrollX + 5, this.groundY + 48, this.lineEndX, this.lineY);

					graphics.drawImage(titleImage, this.scrollX, this.groundY, 3);
					// Each sprite is drawn only until it has been marked as passed.
					if (!this.leftCarPassed) {
						graphics.drawImage(Assets.hookImage, this.sceneX, this.horizonY - 39, 17);
						Utils.drawClipped(graphics, cursorImage, 0, 0, 15, 15, 2, this.carX[0],
								this.carY[0], 0);
					}
					if (!this.rightCarPassed) {
						Utils.drawClipped(graphics, cursorImage, 0, 0, 15, 15, 2, this.carX[1],
								this.carY[1], 0);
					}
				}
				
				// The form and its panel are drawn on top of the scene in states 3 and 4, during
				// the intro as well.
				Assets.paintBackground(graphics);
				Backdrop.paintScene(graphics);
				
				Assets.paintOverlay(graphics);
				Fonts.TextDrawer.drawString(graphics, TerrainMidlet.version, MainCanvas.screenWidth - 2, 2, 1);
				
				int guiWidth = MainCanvas.screenWidth < 200 ? 3 : 4;
				int guiHeight = MainCanvas.hasPointerEvents ? 120 : 100;
				BaseScreen2.paintPanel(graphics, this.baseY, guiWidth, guiHeight, "");
				
				guiWidth = 0;
				// The banner is drawn at (sceneX, horizonY), the position that tick drops and
				// bounces.
				graphics.drawImage(bannerImage, this.sceneX, this.horizonY, 3);
				graphics.drawImage(BattleCanvas.gameLogo, MainCanvas.screenWidth / 2 + 50,
						accountField.y - 50, 3);

				if (this.showBirds) {
					graphics.drawImage(Assets.birdImage, MainCanvas.screenWidth / 2 + 20,
							accountField.y - 95, 0);
					graphics.drawImage(Assets.birdImage, MainCanvas.screenWidth / 2 + 25,
							accountField.y - 70, 0);
					graphics.drawImage(Assets.birdImage, MainCanvas.screenWidth / 2 + 17,
							accountField.y - 63, 0);
				}
				
				for (; guiWidth < ((MainCanvas.screenHeight - this.baseY - MainCanvas.screenHeight - BaseScreen2.commandBarHeight) / 21) + 1; guiWidth++) {
					graphics.drawImage(Assets.poleImage, accountField.x + 65,
							this.baseY + MainCanvas.screenHeight + guiWidth * 21, 0);
				}
				
				BattleCanvas.particles.drawAll(graphics);
				for (guiWidth = 0; guiWidth < BattleCanvas.explosions.size(); guiWidth++) {
					((Explosion) BattleCanvas.explosions.elementAt(guiWidth)).paint(graphics);
				}
				
				Fonts.bold.drawString(graphics, new StringBuffer().append(Strings.account()).append(":").toString(),
						accountField.x - 59, accountField.y + 4, 0);
				
				accountField.paint(graphics);
				// Resets the clip after the account field paints, so the labels that follow are
				// not cut off.
				graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
				
				Fonts.bold.drawString(graphics, new StringBuffer().append(Strings.password()).append(":").toString(),
						passwordField.x - 59, passwordField.y + 4, 0);
				
				// The remember label moves 30 px left on narrow screens and 10 px up without
				// touch. The image row rememberChoice * 16 picks its checked or unchecked frame.
				ir = MainCanvas.screenWidth < 200 ? 30 : 0;
				int ssl = MainCanvas.hasPointerEvents ? 0 : 10;
				Fonts.bold.drawString(graphics, Strings.remember(), menuX + 120 - ir,
						passwordField.y + 35 - ssl, 0);
				
				Utils.drawClipped(graphics, rememberImage, 0, rememberChoice * 16, 18, 16, 0,
						(menuX + 120 - ir) + 30, passwordField.y + 35 - ssl, 0);
				
				passwordField.paint(graphics);
				
				// The loading dialog's text is rebuilt every frame from the current progress.
				if (progressActive) {
					MainCanvas.dialog.show(new StringBuffer().append(Strings.loading()).append(" ").append(progress)
							.append("%").toString(), null, null, null);
				}
				// The overlay band is lineHeight tall per server label. The highlight sits at
				// screenHeight / 2 + selectedServer * 20 - 3, which matches the 20 px label rows
				// drawn below.
				if (this.screenState == 4) {
					graphics.translate(0, 0);
					// The password field left the clip on itself.
					graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
					graphics.setColor(56064);
					graphics.fillRect(0, MainCanvas.screenHeight / 2 - 3, MainCanvas.screenWidth,
							PathWalker.serverLabels == null ? BaseScreen2.lineHeight : (BaseScreen2.lineHeight * PathWalker.serverLabels.length));
					graphics.setColor(16767817);
					graphics.fillRect(0, MainCanvas.screenHeight / 2 + this.selectedServer * 20 - 3,
							MainCanvas.screenWidth, BaseScreen2.lineHeight);
					if (PathWalker.serverLabels == null) {
						Fonts.bold.drawString(graphics, "Ch\u1ecdn m\u00e1y ch\u1ee7", MainCanvas.screenWidth / 2,
								MainCanvas.screenHeight / 2 - 10 - 10, 3);
						Fonts.normal.drawString(graphics, "<Ch\u01b0a c\u00f3 th\u00f4ng tin>", MainCanvas.screenWidth / 2,
								MainCanvas.screenHeight / 2, 3);
					} else {
						Fonts.bold.drawString(graphics, "Ch\u1ecdn m\u00e1y ch\u1ee7", MainCanvas.screenWidth / 2,
								MainCanvas.screenHeight / 2 - (PathWalker.serverLabels.length * 20) / 2 - 10, 3);
						for (int i = 0; i < PathWalker.serverLabels.length; i++)
							Fonts.normal.drawString(graphics, PathWalker.serverLabels[i], MainCanvas.screenWidth / 2,
									i * 20 + (MainCanvas.screenHeight / 2), 3);
					}
				}
				break;
			}
			super.paint(graphics);
		}

	/**
	 * Applies this frame's input for the current state. It then calls super.update(), except on
	 * the early return in state 3.
	 */
	@Override
	/* (non-Javadoc)
	 * @see unnamed.BaseScreen2#update()
	 */
	public final void update() {
		int v;
		switch (this.screenState) {
			case 1:
				// Key 4 steps the graphics mode up and key 6 steps it down, wrapping within 0..2.
				// resetKeys consumes the press.
				if (MainCanvas.keysPressed[4]) {
					BattleCanvas.gameMode = (byte) (BattleCanvas.gameMode + 1);
					if (BattleCanvas.gameMode > 2) {
						BattleCanvas.gameMode = (byte) 0;
					}
					resetKeys();
				}
				
				if (MainCanvas.keysPressed[6]) {
					BattleCanvas.gameMode = (byte) (BattleCanvas.gameMode - 1);
					if (BattleCanvas.gameMode < 0) {
						BattleCanvas.gameMode = (byte) 2;
					}
					
					resetKeys();
				}
				
				// A tap in the 50x50 box left of center sets key 4 and one right of center sets
				// key 6. The key checks above run first, so the tap takes effect on the next
				// update.
				if (MainCanvas.pointerUp) {
					if (MainCanvas.isPointerInRect(MainCanvas.centerX - 50, MainCanvas.centerY - 25, 50, 50)) {
						MainCanvas.keysPressed[4] = true;
					}
					if (MainCanvas.isPointerInRect(MainCanvas.centerX, MainCanvas.centerY - 25, 50, 50)) {
						MainCanvas.keysPressed[6] = true;
					}
				}
				break;
			case 0:
				// The speed wraps within 0..9, in the opposite direction to the graphics keys. For
				// example, 0 minus one becomes 9.
				if (MainCanvas.keysPressed[4]) {
					if (--MainCanvas.gameSpeed < 0) {
						MainCanvas.gameSpeed =  9;
					}
					MainCanvas.updateSpeed();
					resetKeys();
				}
				
				if (MainCanvas.keysPressed[6]) {
					if (++MainCanvas.gameSpeed > 9) {
						MainCanvas.gameSpeed = 0;
					}
					MainCanvas.updateSpeed();
					resetKeys();
				}
				
				if (MainCanvas.pointerUp) {
					if (MainCanvas.isPointerInRect(MainCanvas.centerX - 50, MainCanvas.centerY - 25, 50, 50)) {
						MainCanvas.keysPressed[4] = true;
					}
					
					if (MainCanvas.isPointerInRect(MainCanvas.centerX, MainCanvas.centerY - 25, 50, 50)) {
						MainCanvas.keysPressed[6] = true;
					}
				}
				break;
			case 2:
				// The volume moves in steps of 10, down only while above 0 and up only while below
				// 100; from 50 it covers 0 to 100.
				if (MainCanvas.keysPressed[4]) {
					if (soundVolume > 0) {
						soundVolume -= 10;
					}
					resetKeys();
				}
				
				if (MainCanvas.keysPressed[6]) {
					if (soundVolume < 100) {
						soundVolume += 10;
					}
					resetKeys();
				}
				break;
			case 4:
				// With no server labels, state 4 takes no input.
				if (PathWalker.serverLabels != null) {
					if (MainCanvas.keysPressed[8]) {
						resetKeys();
						this.selectedServer++;
						
						if (this.selectedServer > PathWalker.serverLabels.length - 1) {
							this.selectedServer = 0;
						}
					} else if (MainCanvas.keysPressed[2]) {
						resetKeys();
						this.selectedServer--;
		
						if (this.selectedServer < 0) {
							this.selectedServer = PathWalker.serverLabels.length - 1;
						}
					}
					
					// A tap counts only if the pointer moved less than 10 px vertically. Tapping
					// the row that is already selected runs the center command, so a row takes two
					// taps to confirm.
					if ((MainCanvas.pointerUp) && (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10)) {
						// The tapped row comes from integer division. With screenHeight 320 and
						// pointerY 205, (205 - 160) / 20 = 2; the result is then clamped to the
						// list.
						v = (MainCanvas.pointerY - MainCanvas.screenHeight / 2) / 20;
						if (v == this.selectedServer && centerCommand != null) {
							centerCommand.action.run();
						}
						this.selectedServer = v;
						if (this.selectedServer < 0) {
							this.selectedServer = 0;
						}
						if (this.selectedServer > PathWalker.serverLabels.length - 1) {
							this.selectedServer = PathWalker.serverLabels.length - 1;
						}
					}
				}
				break;
			case 3:
				if (menuActive) {
					if (MainCanvas.keysPressed[2]) {
						selectedItem--;
						if (selectedItem < 0) {
							selectedItem = 2;
						}
						updateMenuFocus();
						resetKeys();
					}
					
					if (MainCanvas.keysPressed[8]) {
						selectedItem++;
						if (selectedItem > 2) {
							selectedItem = 0;
						}
						resetKeys();
						updateMenuFocus();
					}
					
					if ((MainCanvas.pointerUp)) {
						int ir;
						// The hit box for the remember toggle sits 28 px below the password field.
						if (MainCanvas.isPointerInRect(menuX + 140 - (MainCanvas.screenWidth < 200 ? 30 : 0), passwordField.y + 28, 30, 30)) {
							toggleRemember();
						}
						
						// account field touch
						
						ir = accountField.x;
						int it = accountField.y;
						int is = accountField.width;
						int ib = accountField.height;
						// The first tap on a field selects it; a second tap on the selected field
						// opens its text box.
						if (MainCanvas.isPointerInRect(ir, it, is, ib)) {
							if (selectedItem != 0) {
								selectedItem = 0;
							} else {
									accountField.openTextBox();
							}
							updateMenuFocus();
						}
						
						// password field touch

						ir = passwordField.x;
						it = passwordField.y;
						is = passwordField.width;
						ib = passwordField.height;
						if (MainCanvas.isPointerInRect(ir, it, is, ib)) {
							if (selectedItem != 1) {
								selectedItem = 1;
							} else {
									// Masking is set just before the password editor opens.
									passwordField.masked = true;
								 	passwordField.openTextBox();
							}
							updateMenuFocus();
						} 
						
					}
				}
				// During the intro, key 13 fast-forwards it. After the intro, a set exitRequested
				// skips super.update() for this frame.
				if (this.scrolling) {
					if (MainCanvas.keysPressed[13]) {
						this.exitRequested = true;
						resetKeys();
					}
				} else if (this.exitRequested) {
					return;
				}
				break;
			}
		super.update();
	}

	@Override
	public final void handleKey(int key) {
		if (MainCanvas.currentDialog == null) {
			if (selectedItem == 0) {
				accountField.keyPressed(key);
			} else {
				passwordField.keyPressed(key);
			}
		}
	}

	@Override
	public final void onShow() {
		TerrainMidlet.loadServerList();
		// A battle's end releases the explosions (BattleCanvas.releaseResources); tick needs them.
		if (BattleCanvas.explosions == null) {
			BattleCanvas.explosions = new Vector<>();
		}
		updateFieldPositions();
		super.onShow();
	}

	@Override
	public final void tick() {
		int i;
		if (this.scrollY > 0) {
			this.scrollY = 0;
		}
		
		if (this.exitRequested) {
			this.scrollSpeed = 15;
		} else {
			this.scrollSpeed = 0;
		}

		int j;
		switch (this.screenState) {
		case 3:
		case 4:
			if (this.scrolling) {
				// At normal speed layer 0 moves -5 * 2 = -10 px per tick and layer 1 moves -3 px.
				for (j = 0; j < 4; j++) {
					this.bgX[j] += this.bgLayerSpeed[j] * (2 - (j % 2));
					this.bgX[j] -= scrollSpeed;
					
					this.bgLayerY[j] += this.bgSpeed[j] * (2 - (j % 2));
					if ((this.bgX[j] + Backdrop.layerImages[j % 2].getWidth()) < 0) {
						this.bgX[j] = MainCanvas.screenWidth + 50;
					}
				}
				
				this.scrollX += 2 + scrollSpeed;
				// The left sprite starts moving once the title passes screenWidth / 2 - 10 and
				// leaves a trail until it is marked as passed.
				if (this.scrollX >= MainCanvas.screenWidth / 2 - 10) {
					this.carX[0] = (this.carX[0] - (scrollSpeed + 10));
					if (!this.leftCarPassed) {
						BattleCanvas.particles.addEffect(this.carX[0] + 20, this.carY[0] + 5,
								(byte) 19);
					}
				}
				
				// The right sprite starts moving once the title passes a third of the screen and
				// stops past x -15; it leaves a trail only at normal speed.
				if ((this.carX[1] > -15) && (this.scrollX > MainCanvas.screenWidth / 3)) {
					this.carX[1] = (this.carX[1] - (12 + scrollSpeed));
					if ((!this.rightCarPassed) && (scrollSpeed == 0)) {
						BattleCanvas.particles.addEffect(this.carX[1] + 20, this.carY[1] + 5,
								(byte) 19);
					}
				}
				
				// Until the left sprite passes, the hanging object follows the title plus the sway
				// offset, which changes only on even frames.
				if (!this.leftCarPassed) {
					this.sceneX = (this.scrollX + this.wobbleOffset);
					this.lineEndX = (this.sceneX - 1);
					this.lineY = (this.horizonY - 40);

					this.wobbleTimer += 1;
					if (this.wobbleTimer == 30) {
						this.wobbleTimer = 0;
					}
					if (MainCanvas.frameCount % 2 == 0) {
						this.wobbleOffset += (this.wobbleTimer <= 15 ? -1 : 1);
					}
				}
				
				// The right sprite is marked as passed once it is on screen and within 80 px of
				// the title. A fast-forwarded intro skips the debris particles.
				if ((this.carX[1] <= MainCanvas.screenWidth)
						&& (this.scrollX >= 0)
						&& (this.carX[1] <= this.scrollX + 80)
						&& (!this.rightCarPassed)) {
					this.rightCarPassed = true;
					new Explosion(this.scrollX + 80, this.groundY, (byte) 0);
					if (scrollSpeed == 0) {
						for (int k = 0; k < 6; k++) {
							i = Utils.randomBelow(k + 1);
							int initialSpeed = Utils.randomRange(-8, -5);
							
							BattleCanvas.particles.addSizedEffect(scrollX + 80, groundY, i, initialSpeed, (byte) 3);
						}
					}
				}
				
				// While the left sprite is past the title, the fall runs on every tick. The first
				// tick also marks the sprite as passed and triggers the explosion at the line end.
				if ((this.carX[0] <= MainCanvas.screenWidth) && (this.scrollX >= 0)
						&& (this.carX[0] <= this.scrollX - 12)) {
					if (!this.leftCarPassed) {
						this.leftCarPassed = true;
						new Explosion(this.lineEndX, this.lineY, (byte) 0);
						if (scrollSpeed == 0) {
							for (int k = 0; k < 6; k++) {
								i = Utils.randomBelow(k + 1);	
								int initialSpeed = Utils.randomRange(-8, -5);
								
								BattleCanvas.particles.addSizedEffect(lineEndX, lineY, i, initialSpeed, (byte) 3);
							}
						}
					}
					
					if (this.leftCarPassed) {
						// The object drifts left by 2 + scrollSpeed / 3 per tick but stops at
						// screenWidth / 2 - 10.
						this.sceneX = (this.sceneX - (2 + scrollSpeed / 3));
					}
					if (this.sceneX <= MainCanvas.screenWidth / 2 - 10) {
						this.sceneX = (MainCanvas.screenWidth / 2 - 10);
					}
					
					this.accel = (this.accel + (scrollSpeed + 1));
					// At normal speed accel grows 1, 2, 3, ..., so horizonY falls by 0, 1, 1, 2,
					// 2, ... px per tick.
					this.horizonY += this.accel / 2 + scrollSpeed;
					int m = 0;
					while (m < this.bgLayerY.length) {
						this.bgLayerY[m] -= (2 + scrollSpeed);
						m++;
					}
					
					// The camera waits until all explosions are gone, unless the intro is being
					// fast-forwarded.
					if ((BattleCanvas.explosions.size() == 0) || (scrollSpeed != 0)) {
						this.scrollY += 2 + this.accel / 2 + scrollSpeed;
					}
					if (this.scrollY > 0) {
						this.scrollY = 0;
					}
					this.lineEndX = (this.scrollX + this.wobbleOffset - 1);

					// Passing maxY + 10 ends the intro. It starts the bounce at -17 (bounceHeight
					// becomes 13), enables the form, clears the skip flag and installs the form's
					// soft keys.
					if (this.horizonY > this.maxY + 10) {
						this.horizonY = (this.maxY + 10);
						this.velocity = -this.bounceHeight;
						this.bounceHeight -= 4;
						
						this.scrolling = false;
						this.menuActive = true;
						this.exitRequested = false;
						this.fadingIn = true;
						this.scrollY = 0;
						rightCommand = accountField.command;
						leftCommand = menuCommand;
						centerCommand = primaryCommand;
					}
				}
			} else {
				// 20 ticks after the intro, it fires the burst around the logo; the three
				// explosions are skipped if a skip was requested.
				if (this.fadingIn) {
					this.introTimer += 1;
					if (this.introTimer == 20) {
						this.introTimer = 0;
						this.fadingIn = false;
						BattleCanvas.particles.addEffectWithValue(MainCanvas.screenWidth, 0,
								MainCanvas.screenWidth / 2 + 45, this.accountField.y - 50, 0);
						if (!this.exitRequested) {
							new Explosion(MainCanvas.screenWidth / 2 + 40, accountField.y - 80,
									(byte) 0);
							new Explosion(MainCanvas.screenWidth / 2 + 40, accountField.y - 50,
									(byte) 0);
							new Explosion(MainCanvas.screenWidth / 2 + 40, accountField.y - 20,
									(byte) 0);
						}
						
						for (int k = 0; k < 6; k++) {
							BattleCanvas.particles.addSizedEffect(MainCanvas.screenWidth / 2 + 40, accountField.y - 50,
									Utils.randomBelow(k + 1), Utils.randomRange(-8, -5), (byte) 3);
						}
						
						for (int k = 0; k < 6; k++) {
							BattleCanvas.particles.addSizedEffect(MainCanvas.screenWidth / 2 + 40, accountField.y - 50,
									-Utils.randomBelow(k + 1), Utils.randomRange(-8, -5), (byte) 2);
						}
						this.showBirds = false;
					}
				}
				// Gravity adds 3 per tick, and each landing at maxY sends the banner back up at
				// -bounceHeight. The bounce speeds are -17, -13, -9, -5 and -1; once bounceHeight
				// goes negative the rebound points downward, so the banner stays pinned at maxY.
				if (menuActive) {
					this.velocity += 3;

					this.horizonY += this.velocity;
					if (this.horizonY > this.maxY) {
						this.horizonY = this.maxY;
						this.velocity = -this.bounceHeight;
						this.bounceHeight -= 4;
					}
				}
				
				Backdrop.scrollLayers();
				Backdrop.animateClouds();
				
				accountField.update();
				passwordField.update();
				if (progressActive) {
					// Progress runs 0, 2, 4, ..., 14 and then caps at progressMax, 15.
					progress += 2;
					if (progress > progressMax) {
						progress = progressMax;
					}
				}
			}
			break;
		case 0:
		case 1:
		case 2:
			// The settings states only scroll the backdrop.
			Backdrop.scrollLayers();
			break;
		}
		
		// This runs in every state, so BattleCanvas.explosions must not be null, which onShow
		// ensures.
		BattleCanvas.particles.updateAll();
		for (i = 0; i < BattleCanvas.explosions.size(); i++) {
			((Explosion) BattleCanvas.explosions.elementAt(i)).update();
		}
	}

	public static int progressMax = 15;
	
	/**
	 * Moves to the login form with its soft keys. It connects if the socket is not running and
	 * otherwise shows a wait dialog, requests a provider id if none is set, and sends the login
	 * with the account name lowercased.
	 */
	public final void startLogin() {
		this.screenState = 3;
		rightCommand = accountField.command;
		centerCommand = primaryCommand;
		leftCommand = menuCommand;
		if (!SocketClient.getInstance().running) {
			startGame();
		} else {
			MainCanvas.showCancel(Strings.pleaseWait());
		}
		
		if (TerrainMidlet.providerId == -1) {
			Analytics.getInstance().requestProviderId();
		}
		Analytics.getInstance().login(accountField.getText().toLowerCase(),
				passwordField.getText(), TerrainMidlet.version);
	}

	/**
	 * Flips rememberChoice between 0 and 1, sets the command label to forget when it is on and
	 * remember when it is off, and saves the new value to the "remember" record.
	 */
	public final void toggleRemember() {
		Command2 command;
		String label;
		if (rememberChoice == 0) {
			rememberChoice = 1;
			command = this.rememberCommand;
			label = Strings.forget();
		} else {
			rememberChoice = 0;
			command = this.rememberCommand;
			label = Strings.remember();
		}
		
		command.label = label;
		Utils.saveRecordByte("remember", rememberChoice);
	}
}
