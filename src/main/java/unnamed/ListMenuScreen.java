package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

/**
 * Screen that shows a scrollable list of records.
 */
public final class ListMenuScreen extends BaseScreen2 {

	public ListMenuScreen() {
		super.leftCommand = new Command2(Strings.showItemLabel(), new ShowItemAction(this));
		super.rightCommand = new Command2(Strings.clearListLabel(), new ClearListAction(this));
		super.extraCommand = new Command2("Menu", new ShowMenuAction2(this));
	}

	// -------------------------------------------------------------------------
	// Scroll animation
	// -------------------------------------------------------------------------

	@Override
	public final void animateScroll() {
		if (scrollPos != scrollTarget) {
			scrollStep = (scrollTarget - scrollPos) << 2;
			scrollSpeed += scrollStep;
			scrollPos += scrollSpeed >> 4;
			scrollSpeed &= 0xf;
		}
	}

	// -------------------------------------------------------------------------
	// Rendering
	// -------------------------------------------------------------------------

	@Override
	public final void paint(Graphics g) {
		previousScreen.paint(g);

		/** Panel **/
		g.setClip(10, 20, MainCanvas.screenWidth - 19,
				MainCanvas.screenHeight - 59);
		g.setColor(0xcafbff);
		g.fillRect(10, 20, MainCanvas.screenWidth - 20,
				MainCanvas.screenHeight - 60);
		g.setColor(0x4f9375);
		g.drawRect(10, 20, MainCanvas.screenWidth - 20,
				MainCanvas.screenHeight - 60);

		/** Content **/
		g.translate(10, 20);

		// screen slide
		g.translate(slideX, 0);

		// Title
		Fonts.titleFont.drawString(g, Strings.listTitle(), 10, 3, 0);

		// Header row
		g.setColor(0x157aba);
		g.fillRect(1, 25, MainCanvas.screenWidth - 21, lineHeight);
		Fonts.bodyFont.drawString(g, Strings.headerLeftText(), 10, 28, 0);
		Fonts.bodyFont.drawString(g, Strings.headerRightText(),
				MainCanvas.screenWidth - 45, 28, 2);

		// if the list is empty, display center notice
		if (items.size() == 0) {
			Fonts.labelFont.drawString(g, Strings.emptyListLine1(),
					MainCanvas.centerX - 10, 50, 2);
			Fonts.labelFont.drawString(g, Strings.emptyListLine2(),
					MainCanvas.centerX - 10, 75, 2);
			Fonts.labelFont.drawString(g, Strings.emptyListLine3(),
					MainCanvas.centerX - 10, 90, 2);
		}

		// Item list
		g.translate(0, lineHeight + 25);
		g.setClip(0, 0, MainCanvas.screenWidth - 20,
				MainCanvas.screenHeight - 25 - 21 - 40 - lineHeight);
		g.translate(0, -scrollPos);

		for (int i = 0, y = 0; i < items.size(); i++, y += 40) {
			if (i == selectedIndex) {
				g.setColor(0xffd200);
				g.fillRect(2, y, ((MainCanvas.screenWidth - 21) - 2), 38);
			}
			DataRecord item = (DataRecord) items.elementAt(i);

			g.drawImage(CounterView.images[0], 10, y + 4, 0);
			Fonts.labelFont.drawString(g, item.name, 30, y + 3, 0);

			// item info
			Fonts.labelFont.drawString(g, Fonts.labelFont.splitLines(item.text,
					MainCanvas.screenWidth - 80)[0], 10, y + lineHeight, 0);
			g.drawImage(Images.characterIcons[item.enabled ? 0 : 1],
					MainCanvas.screenWidth - 40, y + 20, 3);
		}

		super.paint(g);
	}

	// -------------------------------------------------------------------------
	// Lifecycle
	// -------------------------------------------------------------------------

	/** Removes every message; the selection goes back to the first row. */
	final void clear() {
		items.removeAllElements();
		selectedIndex = 0;
	}

	@Override
	public final void onEnter(BaseScreen2 prev) {
		previousScreen = prev;
		MainCanvas.overlays.removeAllElements();
		MainCanvas.counterView.count = 0;
		ScrollMenu.scrollPos = 0;
		super.onShow();
	}

	// -------------------------------------------------------------------------
	// Update
	// -------------------------------------------------------------------------

	@Override
	public final void update() {
		super.update();

		// keyboard navigation
		if (MainCanvas.keysPressed[8]
			   ) {
			MainCanvas.keysPressed[8] = false;
			selectedIndex++;
			if (selectedIndex == items.size()) selectedIndex = 0;
			updateScrollTarget();
		} else if (MainCanvas.keysPressed[2]) {
			MainCanvas.keysPressed[2] = false;
			selectedIndex--;
			if (selectedIndex < 0) selectedIndex = items.size() - 1;
			updateScrollTarget();
		}

		// pointer drag scroll
		if (MainCanvas.pointerDown) {
			if (!dragging) {
				dragStartScroll = scrollPos;
				dragging = true;
			}
			scrollTarget = dragStartScroll
					+ (MainCanvas.pointerStartY - MainCanvas.pointerY);
			if (scrollTarget > maxScroll) scrollTarget = maxScroll;
			if (scrollTarget < 0) scrollTarget = 0;
		}

		// pointer up — tap to select an item or run its command
		if (MainCanvas.pointerUp) {
			dragging = false;
			int dragDistance = MainCanvas.pointerStartY - MainCanvas.pointerY;

			if (MainCanvas.isPointerInRect(0, 20, MainCanvas.screenWidth,
					MainCanvas.screenHeight - 60)
					&& Math.abs(dragDistance) < 10) {
				int zoneTop = 20 + lineHeight * 2;
				// tapped item = (scrollTarget + tapY - zoneTop) / 40
				int tappedIndex = (scrollTarget + MainCanvas.pointerY
						- zoneTop) / 40;
				if (tappedIndex == selectedIndex
						&& scrollTarget + MainCanvas.pointerY >= zoneTop) {
					if (leftCommand != null) {
						leftCommand.action.run();
					} else if (extraCommand != null) {
						extraCommand.action.run();
					}
				}
				selectedIndex = tappedIndex;
				if (selectedIndex < 0) selectedIndex = 0;
				if (selectedIndex >= items.size()) {
					selectedIndex = items.size() - 1;
				}
			}
		}
	}

	/**
	 * Moves the scroll target to the selected item, clamped to the list;
	 * jumps straight there at the first and last item.
	 */
	private void updateScrollTarget() {
		scrollTarget = selectedIndex * 40 - (MainCanvas.centerY - lineHeight * 2);
		if (scrollTarget > maxScroll) scrollTarget = maxScroll;
		if (scrollTarget < 0) scrollTarget = 0;
		if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
			scrollPos = scrollTarget;
		}
	}

	// -------------------------------------------------------------------------
	// Tick
	// -------------------------------------------------------------------------

	@Override
	public final void tick() {
		if (slideX != 0) slideX += -slideX >> 1;
		if (slideX == -1) slideX = 0;
		animateScroll();
	}

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------

	/**
	 * List of records shown on this screen.
	 */
	public Vector items = new Vector();

	/**
	 * Index of the currently selected record.
	 */
	public int selectedIndex;

	/**
	 * Current scroll position (animates to scrollTarget each frame).
	 */
	private int scrollPos;

	/**
	 * Target scroll position.
	 */
	private int scrollTarget;

	/**
	 * Maximum allowed scroll value.
	 */
	public int maxScroll;

	/**
	 * Fractional scroll accumulator.
	 */
	private int scrollSpeed;

	/**
	 * Scaled distance between scrollTarget and scrollPos, added to
	 * scrollSpeed during scroll animation.
	 */
	private int scrollStep;

	/**
	 * Horizontal slide offset, eased back to zero each tick.
	 */
	private int slideX;

	/**
	 * Shared instance.
	 */
	public static ListMenuScreen instance;

	/**
	 * The screen that was active before this one.
	 */
	public BaseScreen2 previousScreen;

	private int dragStartScroll = 0;

	private boolean dragging = false;
}
