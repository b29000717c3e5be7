/*
 * Acts on the selected entry of ItemListScreen3's static item list, and does nothing when the list
 * is empty. It first records the entry's kind and label as the status.
 */
package unnamed;

final class ConfirmReplyCommand implements Action {

    ConfirmReplyCommand(ItemListScreen3 a0){
        screen = a0;
    }
    @Override
    public final void run() {
        if(ItemListScreen3.items.size() == 0)
            return;
        // selectedIndex must lie inside items; it is not range checked here.
        ItemInfo i = (ItemInfo)ItemListScreen3.items.elementAt(ItemListScreen3.selectedIndex);
        ItemListScreen3.setStatus(i.kind, i.label);
        // Enabled entries ask for text input first, and SelectItemAction gets the screen and the
        // entry.
        if(i.enabled)
        {
            selnoVo.MainCanvas.dialogMenu.open((new StringBuffer()).append(Strings.inputPrompt()).append(":").toString(), new SelectItemAction(screen, i), new CloseAction2(), 0);
            selnoVo.MainCanvas.currentDialog = selnoVo.MainCanvas.dialogMenu;
        } else
        {
            // roundCount takes the screen's level before the join request goes out with an empty
            // third argument.
            Images.roundCount = screen.level;
            Analytics.getInstance().requestJoin(screen.level, i.kind, "");
            selnoVo.MainCanvas.showNotice(Strings.requestSentMessage());
        }
    }

    private ItemListScreen3 screen;
}
