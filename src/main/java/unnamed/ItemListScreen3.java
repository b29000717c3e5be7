/*
 * Lists ItemInfo rows for one level, slides the list in from the right and scrolls it smoothly by
 * keys or by drag. setItems has to run before show, paint or handleInput: it stores the rows,
 * captures ListScreen's items and computes maxScroll, which show and handleInput use to clamp
 * scrollTarget. The list, the selection and the scroll state are static, so every instance shares
 * them. On each frame, animate eases scrollOffset toward scrollTarget and shrinks slideOffset, and
 * paint draws the rows at those offsets. The constructor builds the three soft commands once, each
 * bound to this screen.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen3
  extends BaseScreen2
{

  /**
   * Current vertical scroll in pixels, eased toward scrollTarget by updateScroll.
   */
  public static int scrollOffset;
  /**
   * Scratch value for updateScroll: four times the remaining distance.
   */
  private static int scrollDelta;
  /**
   * Accumulates the scaled distance in sixteenths of a pixel. The whole pixels move scrollOffset
   * and the low four bits carry over to the next frame.
   */
  private static int scrollVelocity = 0;
  /**
   * Rows are drawn only while this is true.
   */
  private static boolean listVisible = true;
  /**
   * Largest allowed scrollTarget. It is negative when the list is shorter than the view, and the
   * later clamp to 0 then wins.
   */
  private static int maxScroll;
  public static Vector items;
  /**
   * ListScreen's items, captured by setItems. paint indexes them with ListScreen's own selection.
   */
  private static Vector sourceItems;
  public static String statusText;
  /**
   * Highlighted row. Key moves wrap it around the list and taps clamp it to the list.
   */
  public static int selectedIndex;
  public static ItemListScreen3 instance;
  private static Image iconSheet;
  private static Image arrowImage;
  static boolean animating;
  public static int scrollTarget;
  

  static {
    // These take whatever images BattleCanvas holds when this class is first loaded. Later changes
    // there are not seen.
    iconSheet = BattleCanvas.modeImage;
    arrowImage = BattleCanvas.lockImage;
  }

  /**
   * For example, type 3 with text "" gives the entry word followed by ": 3".
   */
  public static void setStatus(int type, String text) {
    // Dùng type khi text rỗng
    statusText = (text == null || text.equals(""))
        ? Strings.entryWord() + ": " + type
        : Strings.entryWord() + ": " + text;
  }

  /**
   * Draws each row that falls in view, below the title bar. Rows are shifted by xOffset for the
   * slide-in and by scrollOffset for scrolling, and the translation is undone at the end.
   */
  private static void drawItems(int xOffset, Graphics g) {
    // Xác định chiều cao hàng
    int itemHeight = MainCanvas.hasPointerEvents ? 40 : BaseScreen2.lineHeight;
    // Rows start below the header. On touch devices this is 14 + 40 = 54 pixels; on key devices it
    // is 25 plus one line height.
    int topBar = (MainCanvas.hasPointerEvents ? 14 : 25) + itemHeight;

    // Điều chỉnh gốc tọa độ để phù hợp scrollOffset
    g.translate(xOffset, topBar);
    // The clip is given in the already translated space, so a y of -10 lets the raised touch
    // highlight show above the first row.
    g.setClip(xOffset, (MainCanvas.hasPointerEvents ? -10 : 1), MainCanvas.screenWidth, MainCanvas.screenHeight);
    // Shifting up by scrollOffset lets each row be drawn at its position in the full list.
    g.translate(xOffset, -scrollOffset);

    int numItems = items.size();
    // startY begins one row above zero, so the first row lands at y = 0 and row i at i *
    // itemHeight.
    int startY = -itemHeight;
    for (int i = 0; i < numItems; i++) {
      // Visible means from one row above scrollOffset to one screen below it. For example, with
      // rows of 40 and a scroll of 100, rows at y 60 through 100 + screenHeight are drawn.
      int y = startY + itemHeight;
      startY = y;
      // Chỉ vẽ các mục nằm trong vùng nhìn (clip)
      if (y >= scrollOffset - itemHeight && y <= scrollOffset + MainCanvas.screenHeight) {
        // Highlight mục đang chọn
        if (i == selectedIndex) {
          // On touch devices the highlight is lifted by 10 pixels.
          g.setColor(0xFFDB49);
          g.fillRect(xOffset, y - (MainCanvas.hasPointerEvents ? 10 : 0), 
                     MainCanvas.screenWidth, itemHeight);
        }
        // items must hold ItemInfo objects, or the cast throws ClassCastException.
        ItemInfo item = (ItemInfo) items.elementAt(i);
        // Tên mục: nếu label rỗng thì hiển thị tiền tố + kind
        String displayName = Strings.entryWord() + " " + item.kind;
        if (!item.label.equals("")) 
          displayName = item.label;
        
        // Vẽ icon mục (18x17 từ sprite iconSheet)
        Utils.drawClipped(g, iconSheet, 0, item.levelC * 17, 18, 17, 0, xOffset + 8, y + 1, 0);
        // Hiển thị tên mục
        Fonts.regular.drawString(g, displayName, xOffset + 30, y + 2, 0);
        
        // Hiển thị chỉ số level (ví dụ "x/y") và số lượng bên phải
        Fonts.regular.drawString(g,
                 new StringBuffer().append(item.levelA).append("/").append(item.levelB).toString(),
                 MainCanvas.screenWidth + xOffset - 3, y + 2, 1);
        // The amount is placed 30 pixels in from the right edge, which leaves the level text at
        // the edge itself.
        Fonts.regular.drawString(g,
                 new StringBuffer().append(Utils.formatGrouped(item.amount)).append(" ").append(Strings.primaryCurrency()).toString(),
                 MainCanvas.screenWidth + xOffset - 30, y + 2, 1);
        if (((ItemInfo) items.elementAt(i)).enabled) {
          // The arrow's right edge sits 5 pixels left of the amount text, using the measured width
          // of that text.
          g.drawImage(arrowImage,
                      MainCanvas.screenWidth + xOffset - 30
                 - Fonts.regular.stringWidth(Utils.formatGrouped(item.amount) + " " + Strings.primaryCurrency()) - 5,
                      y + 1, Graphics.RIGHT | Graphics.TOP);
        }
      }
    }
      // This resets the translation to the origin for the caller, but the clip set above stays in
      // force.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
  }

  /**
   * Level number shown in the title and sent by openLevel and SelectItemAction.
   */
  public byte level;
  /**
   * Horizontal offset of the list during the slide-in. show sets it to the screen width and
   * animate halves it toward 0.
   */
  private int slideOffset;
  /**
   * Scroll offset at the start of a drag. scrollSaved stays true until the pointer lifts, so the
   * drag is measured from this fixed start.
   */
  private int savedScroll = 0;
  private boolean scrollSaved = false;

  /**
   * paint and handleInput read items and sourceItems, so this must run before either of them.
   */
  public static void setItems(Vector newItems) {
    sourceItems = ListScreen.instance.items;
    items = newItems;
    int rowHeight = MainCanvas.hasPointerEvents ? 40 : BaseScreen2.lineHeight;
    byte bottomMargin = (byte)(MainCanvas.hasPointerEvents ? 5 : 0);
    // maxScroll is the list height minus the visible area, which is the screen less four line
    // heights and the margin. For example, 10 rows of 40 on a 320-high screen with lineHeight 20
    // gives 400 - (320 - 80 - 5) = 165.
    maxScroll = items.size() * rowHeight - (MainCanvas.screenHeight - (BaseScreen2.lineHeight << 2) - bottomMargin);
  }

  @Override
  public final void updateScroll() {
    if (scrollOffset != scrollTarget) {
      // The shift binds after the subtraction, so this is (target - offset) * 4.
      scrollDelta = scrollTarget - scrollOffset << 2;
      scrollVelocity += scrollDelta;
      scrollOffset += scrollVelocity >> 4;
      scrollVelocity &= 0xF;
    }
  }

  /**
   * Requests the list again and shows a cancellable wait. The reply is not handled in this method.
   */
  static void resume() {
    Analytics.getInstance().requestList();
      MainCanvas.showCancel(Strings.waitingText());
  }

  /**
   * Shows a wait notice, then requests the given screen's level.
   */
  static void openLevel(ItemListScreen3 listScreen) {
      MainCanvas.showNotice(Strings.waitingText());
    Analytics.getInstance().requestLevel(listScreen.level);
  }

  /**
   * Each soft key gets an action bound to this screen.
   */
  public ItemListScreen3() {
    leftCommand = new Command2(Strings.listLeftLabel(), new ConfirmReplyCommand(this));
    centerCommand = new Command2(Strings.listCenterLabel(), new ApplyCommand(this));
    rightCommand = new Command2(Strings.listRightLabel(), new ConfirmCommand(this));
  }

  @Override
  public final void paint(Graphics g) {
    // Vẽ nền và lớp Backdrop
    Assets.drawBase(g);
    Backdrop.paintLayers(g);
    // Floor tiles 32 pixels wide are repeated along the bottom. When the width is a multiple of
    // 32, one extra tile is drawn.
    for (int sx = 0; sx <= MainCanvas.screenWidth; sx += 32) {
        g.drawImage(Images.floorTile, sx, MainCanvas.screenHeight - 62, 0);
    }
    // Đặt clip toàn màn hình
    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    // Kết quả không được dùng
    sourceItems.elementAt(ListScreen.instance.selectedIndex);
    // Vẽ tiêu đề và thanh tiêu đề danh sách
    Fonts.caption.drawString(g, Strings.levelTitle() + " " + level, 10, 3, 0);
    // The header bar starts at y 25 and is one line high. On key devices the first row starts
    // right below it.
    g.setColor(0x24496D);
    g.fillRect(0, 25, MainCanvas.screenWidth, BaseScreen2.lineHeight);
    Fonts.header.drawString(g, Strings.listHeader(), 10, 28, 0);

    // Vẽ các mục danh sách
    if (listVisible) {
      drawItems(slideOffset, g);
    }
    
    // Gọi paint của lớp cha
    super.paint(g);
  }

  @Override
  public final void handleInput() {
    super.handleInput();
    // An empty list skips all selection handling. items is dereferenced first, so setItems must
    // have run.
    if ((0 == items.size()) || items == null)
      return;
    
    boolean changedIndex = false;
    // Bàn phím xuống
    if (MainCanvas.keysPressed[8]) {
        MainCanvas.keysPressed[8] = false;
      changedIndex = true;
      selectedIndex++;
      if (selectedIndex >= items.size()) {
        selectedIndex = 0;
      }
    }
    // Bàn phím lên
    else if (MainCanvas.keysPressed[2]) {
        MainCanvas.keysPressed[2] = false;
      changedIndex = true;
      selectedIndex--;
      if (selectedIndex < 0) {
        selectedIndex = items.size() - 1;
      }
    }
    // Điều khiển cảm ứng / kéo thanh
    if (MainCanvas.pointerDown) {
      // The offset is saved only on the first frame of a drag, so the target follows the total
      // pointer travel since the press.
      if (!scrollSaved) {
        savedScroll = scrollOffset;
        scrollSaved = true;
      }
      // Dragging up raises the target. For example, a start of 200, a current y of 150 and a saved
      // offset of 30 give 80, which is then clamped to 0..maxScroll.
      scrollTarget = savedScroll + (MainCanvas.pointerStartY - MainCanvas.pointerY);
      if (scrollTarget > maxScroll) {
        scrollTarget = maxScroll;
      }
      if (scrollTarget < 0) {
        scrollTarget = 0;
      }
    }
    int itemHeight = MainCanvas.hasPointerEvents ? 40 : BaseScreen2.lineHeight;
    if (MainCanvas.pointerUp) {
      scrollSaved = false;
      // A lift within 10 pixels of the press counts as a tap rather than a drag.
      if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10) {
        int listTop = BaseScreen2.lineHeight + 25 + 0;
        // The row is found from scrollTarget, not scrollOffset, with the list top at lineHeight +
        // 25. For example, lineHeight 20, target 0, y 130 and rows of 40 give (0 + 130 - 45) / 40
        // = 2.
        int newIndex = (scrollTarget + MainCanvas.pointerY - listTop) / itemHeight;
        if (newIndex == ItemListScreen3.selectedIndex) {
          // Chạm lại mục đang chọn sẽ kích hoạt nút trái, hoặc nút giữa nếu không có
          if (leftCommand != null)
            leftCommand.action.run();
          else if (centerCommand != null)
            centerCommand.action.run();
        }
        // Taps below the last row or above the first are clamped to the nearest end.
        ItemListScreen3.selectedIndex = newIndex;
        if (ItemListScreen3.selectedIndex < 0) {
          ItemListScreen3.selectedIndex = 0;
        }
        if (ItemListScreen3.selectedIndex >= items.size()) {
          ItemListScreen3.selectedIndex = items.size() - 1;
        }
      }
    }
    // Nếu vừa nhấn bàn phím thay đổi chọn mục, cập nhật vị trí cuộn
    if (changedIndex) {
      // After a key move, the target puts the selected row about two rows above centerY. For
      // example, row 5, a height of 40 and centerY 160 give 200 - 80 = 120.
      scrollTarget = selectedIndex * itemHeight - (MainCanvas.centerY - (itemHeight << 1));
      if (scrollTarget > maxScroll) {
        scrollTarget = maxScroll;
      }
      if (scrollTarget < 0) {
        scrollTarget = 0;
      }
      // At the first or last row the scroll jumps straight to the target instead of easing, so a
      // wrap-around shows the row at once.
      if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
        scrollOffset = scrollTarget;
      }
    }
  }

  @Override
  public final void show() {
    super.show();
    // The list starts one full screen width to the right, and animate slides it in from there.
    slideOffset = MainCanvas.screenWidth;
    animating = true;
    selectedIndex = 0;
    // This is the key-scroll formula for row 0. It is negative whenever centerY exceeds two line
    // heights, and it is then clamped to 0.
    scrollTarget = BaseScreen2.lineHeight * 0 - (MainCanvas.centerY - BaseScreen2.lineHeight * 2);
    if (scrollTarget > maxScroll) {
      scrollTarget = maxScroll;
    }
    if (scrollTarget < 0) {
      scrollTarget = 0;
    }
    // selectedIndex was just set to 0, so scrollOffset jumps straight to the target here.
    if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
      scrollOffset = scrollTarget;
    }
  }

  @Override
  public final void animate() {
    // Cập nhật hiệu ứng nền và vị trí cuộn
    Backdrop.scrollLayers();
    updateScroll();
    // Hiệu ứng trượt nội dung từ bên phải (nếu đang animating)
    if (animating && slideOffset > 0) {
      // Each frame removes half of the remaining slide, at least 1 pixel. A width of 240 goes 120,
      // 60, 30, 15, 8, 4, 2, 1, 0, reaching 0 after nine frames.
      int delta = Math.max(slideOffset / 2, 1);
      slideOffset = slideOffset - delta;
    }
  }
}
