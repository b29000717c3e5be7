package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the player's achievement stats. The caller fills the public fields before the screen is
 * shown. The left command returns to the main menu (StoreSaveAction); the centre one opens the
 * stat points (PointAllocator) and the right one the level rewards (ItemListScreen2).
 */
public final class AchievementScreen extends BaseScreen2 {

	public static AchievementScreen instance;
	public Image avatar;
	public int rank;
	public int points;
	public int progressPercent;
	public long currentExp;
	public int luong;
	public long maxExp;
	public long xu;
	public String rankTitle;

	public AchievementScreen() {
		this.leftCommand = new Command2(Strings.getLeftLabel(), new StoreSaveAction());
		this.centerCommand = new Command2(Strings.pointsLabel(), new OpenPointsAction());
		this.rightCommand = new Command2(Strings.levelRewardsLabel(), new OpenRewardsAction());
	}

	@Override
	public final void animate() {
	}

	@Override
	public final void update() {
		super.update();
	}

	@Override
	public final void paint(Graphics g) {
		Assets.drawBackground(g);
		Fonts.titleFont.drawText(g, "TH\u00c0NH T\u00cdCH", MainCanvas.screenWidth / 2, 10, 3);
		String playerName = TerrainMidlet.myInfo.playerName;
		if (this.avatar != null) {
			// The avatar sits 20 pixels left of the centred name, so its position follows the
			// name's width.
			g.drawImage(this.avatar, MainCanvas.screenWidth / 2 - Fonts.mainFont.textWidth(playerName) / 2 - 20, 41, 0);
		}
		Fonts.mainFont.drawText(g, playerName, MainCanvas.screenWidth / 2, 40, 2);
		g.drawImage(goldIcon, MainCanvas.screenWidth / 2 - 20, 60, 0);
		Fonts.mainFont.drawText(g, String.valueOf(this.rank), MainCanvas.screenWidth / 2 + 3, 62, 0);
		Fonts.mainFont.drawText(g, new StringBuffer().append("(").append(this.rankTitle).append(")").toString(), MainCanvas.screenWidth / 2, 80, 2);
		Fonts.smallFont.drawText(g, new StringBuffer().append(Utils.formatGrouped(this.xu)).append(" ").append(Strings.getGoldUnit()).append(" - ").append(Utils.formatGrouped((long) this.luong)).append(" ").append(Strings.getCashUnit()).toString(), MainCanvas.screenWidth / 2, 100, 2);
		MonsterData myInfo = TerrainMidlet.myInfo;
		Fonts font = Fonts.mainFont;
		StringBuffer levelText = new StringBuffer().append("Level ").append(myInfo.level);
		// The sign test uses progressPercent, the value that is printed. A
		// negative percent brings its own minus sign, so only a space is added.
		String sign = this.progressPercent >= 0 ? " +" : " ";
		font.drawText(g, levelText.append(sign).append(this.progressPercent).append("%").toString(), MainCanvas.screenWidth / 2, 120, 2);
		g.setColor(1521982);
		g.fillRect(MainCanvas.screenWidth / 2 - 50, 145, 102, 17);
		g.setColor(2378093);
		g.fillRect(MainCanvas.screenWidth / 2 - 50 + 1, 146, 100, 15);
		g.setColor(16767817);
		// The track is 100 pixels wide, so levelPercent is used directly as a pixel width.
		g.fillRect(MainCanvas.screenWidth / 2 - 50 + 1, 146, myInfo.levelPercent, 15);
		Fonts.mainFont.drawText(g, new StringBuffer().append(this.currentExp).append("/").append(this.maxExp).toString(), MainCanvas.screenWidth / 2, 145, 2);
		// Painted last so that the commands appear over the content.
		super.paint(g);
	}
}
