/*
 * Shows a vertical list of ListEntry rows, each with a coin icon and text, under a title and
 * header and over the background, backdrop layers and a floor tile strip. setItems installs the
 * list and computes maxScroll. update moves the selection by keys, drags the scroll by pointer and
 * picks a row on a tap. animate eases slideOffset to 0 and calls updateScroll, which eases
 * scrollOffset toward targetScroll. activateItem acts on the selected entry's url: a link prompt,
 * a payment dialog, or a message plus an analytics event.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListPanel extends BaseScreen2 {

	private Vector items;
	private int selectedIndex;
	private int scrollOffset;
	private int dragStartScroll = 0;
	private boolean dragging = false;
	private int targetScroll;
	private int scrollVelocity;
	private int scrollDelta;
	private int maxScroll;

	/**
	 * Row pitch: 20 px with keys only and 30 px with pointer input. paint highlights a 20 px band
	 * in both cases, and tap mapping divides by 30.
	 */
	private static final int ITEM_HEIGHT = 20, ITEM_HEIGHT_DRAG = 30;

	/**
	 * Horizontal shift of the whole panel; animate halves it each frame toward 0.
	 */
	private int slideOffset;

	public static ItemListPanel instance;
	private static Image coinImage;

	static {
		// Loaded once per class; a failed load prints the exception and leaves coinImage null.
		try {
			coinImage = Image.createImage("/coin.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ItemListPanel() {
		// The left command and the blank-labelled right command share one LvTickAction, and a tap
		// on the selected row runs the left command.
		LvTickAction action = new LvTickAction(this);
		leftCommand = new Command2(Strings.getConfirmText(), action);
		rightCommand = new Command2("", action);
		centerCommand = new Command2(Strings.getBackText(), new StoreFlushAction());
	}

	@Override
	public final void updateScroll() {
		// The gap times 4 accumulates into scrollVelocity; its bits above the low 4 move
		// scrollOffset, and the low 4 carry over. A gap of 40 from rest moves 10 px.
		if (scrollOffset != targetScroll) {
			scrollDelta = targetScroll - scrollOffset << 2;
			scrollVelocity += scrollDelta;
			scrollOffset += scrollVelocity >> 4;
			scrollVelocity &= 0xf;
		}
	}

	/**
	 * Resets selection and scroll. maxScroll is the row total minus the visible band and is never
	 * below 0: 10 items of 20 px with centerY 120 give 200 - 80 = 120. A null vector throws here.
	 */
	public final void setItems(Vector items) {
		this.items = items;
		selectedIndex = 0;
		targetScroll = 0;
		scrollOffset = 0;
		maxScroll = items.size() * (!MainCanvas.hasPointerEvents ? ITEM_HEIGHT : ITEM_HEIGHT_DRAG) - (MainCanvas.centerY - 40);
		if (maxScroll < 0) {
			maxScroll = 0;
		}
	}

	@Override
	public final void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		Assets.drawBackground(g);
		Backdrop.paintLayers(g);
		for (int x = 0; x <= MainCanvas.screenWidth; x += 32) {
			g.drawImage(Images.floorTile, x, MainCanvas.screenHeight - 62, 0);
		}
		// Everything drawn after this is shifted by slideOffset, then below the title and header
		// band, then up by scrollOffset, inside a clip that keeps rows under the header.
		g.translate(slideOffset, 0);
		Fonts.titleFont.drawText(g, Strings.getTitleText(), 10, 3, 0);
		g.setColor(0x157ABA);
		g.fillRect(0, 25, MainCanvas.screenWidth, headerHeight);
		Fonts.headerFont.drawText(g, Strings.getHeaderText(), 10, 28, 0);
		g.translate(0, headerHeight + 25);
		g.setClip(0, 1, MainCanvas.screenWidth, MainCanvas.screenHeight - 25 - 28 - headerHeight);
		g.translate(0, -scrollOffset);
		for (int index = 0, itemY = 0; index < items.size(); index++) {
			if (index == selectedIndex) {
				g.setColor(0xFFD200);
				g.fillRect(0, itemY, MainCanvas.screenWidth, ITEM_HEIGHT);
			}
			ListEntry item = (ListEntry)items.elementAt(index);
			g.drawImage(coinImage, 10, itemY + 2, 0);
			Fonts.itemFont.drawText(g, item.text, 40, itemY + 2, 0);
			itemY += !MainCanvas.hasPointerEvents ? ITEM_HEIGHT : ITEM_HEIGHT_DRAG;
		}
		super.paint(g);
	}

	@Override
	public final void update() {
		// Keys 8 and 2 step the selection with wrap-around and aim targetScroll so the selected
		// row sits (centerY - 40) below the top, clamped to 0..maxScroll. For example, index 10
		// with 20 px rows and centerY 120 gives 200 - 80 = 120. On the first or last row the
		// scroll jumps at once instead of easing.
		if (MainCanvas.keysPressed[8]) {
			MainCanvas.keysPressed[8] = false;
			playSound();
			selectedIndex++;
			if (selectedIndex == items.size()) {
				selectedIndex = 0;
			}
			targetScroll = selectedIndex * (!MainCanvas.hasPointerEvents ? ITEM_HEIGHT : ITEM_HEIGHT_DRAG) - (MainCanvas.centerY - 40);
			if (targetScroll < 0) {
				targetScroll = 0;
			}
			if (targetScroll > maxScroll) {
				targetScroll = maxScroll;
			}
			if (selectedIndex >= items.size() - 1 || selectedIndex == 0) {
				scrollOffset = targetScroll;
			}
		} else if (MainCanvas.keysPressed[2]) {
			MainCanvas.keysPressed[2] = false;
			playSound();
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = items.size() - 1;
			}
			targetScroll = selectedIndex * (!MainCanvas.hasPointerEvents ? ITEM_HEIGHT : ITEM_HEIGHT_DRAG) - (MainCanvas.centerY - 40);
			if (targetScroll < 0) {
				targetScroll = 0;
			}
			if (targetScroll > maxScroll) {
				targetScroll = maxScroll;
			}
			if (selectedIndex >= items.size() - 1 || selectedIndex == 0) {
				scrollOffset = targetScroll;
			}
		}
		// Dragging sets targetScroll to the scroll at drag start plus the pointer's upward travel,
		// clamped to 0..maxScroll.
		if (MainCanvas.pointerDown) {
			if (!dragging) {
				dragStartScroll = scrollOffset;
				dragging = true;
			}
			targetScroll = dragStartScroll + (MainCanvas.pointerStartY - MainCanvas.pointerY);
			if (targetScroll < 0) {
				targetScroll = 0;
			}
			if (targetScroll > maxScroll) {
				targetScroll = maxScroll;
			}
			if (selectedIndex >= items.size() - 1 || selectedIndex == 0) {
				scrollOffset = targetScroll;
			}
		}
		if (MainCanvas.pointerUp) {
			dragging = false;
			// A release with less than 10 px of travel is a tap. Its row is (targetScroll +
			// pointerY - headerHeight - 25) / 30; for example, 60, 125 and 20 give 140 / 30 = 4.
			// The index is clamped afterwards, so a tap below the list selects the last row.
			if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10) {
				int tappedIndex = (targetScroll + MainCanvas.pointerY - headerHeight - 25) / ITEM_HEIGHT_DRAG;
				if (tappedIndex == selectedIndex && leftCommand != null) {
					leftCommand.action.run();
				}
				selectedIndex = tappedIndex;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				if (selectedIndex > items.size() - 1) {
					selectedIndex = items.size() - 1;
				}
			}
		}
		super.update();
	}

	@Override
	public final void animate() {
		// Halves slideOffset each frame. The arithmetic shift leaves -1 unchanged, since -(-1) >>
		// 1 is 0, so -1 is forced to 0.
		if (slideOffset != 0) {
			slideOffset += -slideOffset >> 1;
		}
		if (slideOffset == -1) {
			slideOffset = 0;
		}
		updateScroll();
	}

	protected final void activateItem() {
		ListEntry encoded = (ListEntry)items.elementAt(selectedIndex);
		if (encoded.url.indexOf("http://") != -1) {
			String url = Fonts.replace(encoded.url, "@username", TerrainMidlet.myInfo.playerName);
			MainCanvas.showMessageWithAction(Strings.getOpenLinkText(), new UrlScreen(url));
			return;
		}
		if (encoded.url.indexOf("napthe:") != -1) {
			String s = encoded.url;
			String plusParams = s.substring(0, s.indexOf("napthe:") + 7);
			String url = Fonts.replace(encoded.url, plusParams, "");
			String[] inputFields = new String[2];
			String[] tripleParams = new String[2];
			tripleParams[0] = Strings.getCardTypeLabel() + ":";
			tripleParams[1] = Strings.getSerialLabel() + ":";
			ResetAction3 ac = new ResetAction3();
			MainCanvas.dialogs.showPaymentDialog(tripleParams[0], new PaymentCallback(inputFields, url, tripleParams), ac, 0);
			// The dialog becomes current after it has been filled in.
			MainCanvas.currentDialog = MainCanvas.dialogs;
			return;
		}
		MainCanvas.showMessage(Strings.getMessageText());
		Analytics.getInstance().track((byte)1, ((ListEntry)items.elementAt(selectedIndex)).id);
	}
}
