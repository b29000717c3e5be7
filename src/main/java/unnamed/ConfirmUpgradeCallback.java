/*
 * Runs when the player confirms an upgrade. It checks the coin, gem and material balances in that
 * order, and on the first shortfall swaps the confirm box for a result message with an OK key.
 * Only when every check passes does it send the confirm packet and start the screen's animation.
 * Nothing happens when the screen has no item.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class ConfirmUpgradeCallback implements Action {
   private UpgradeScreen owner;

   ConfirmUpgradeCallback(UpgradeScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      LevelInfo item = this.owner.getItem();
      if (item != null) {
         int coinCost = this.owner.getCoinCost();
         int gemCost = this.owner.getGemCost();
         Requirement[] requirements = this.owner.getRequirements();
         // A zero cost skips its check, so a gem-only upgrade never compares against myInfo.xu.
         if (coinCost > 0 && TerrainMidlet.myInfo.xu < coinCost) {
            UpgradeScreen.setConfirming(this.owner, false);
            UpgradeScreen.getConfirmBox(this.owner).hide();
            UpgradeScreen.getResultBox(this.owner).show("Kh\u00f4ng \u0111\u1ee7 xu!");
            // resultShown must be set before refreshCommands, since updateCommands only offers the
            // OK key while it is true.
            UpgradeScreen.setResultShown(this.owner, true);
            UpgradeScreen.refreshCommands(this.owner);
         } else if (gemCost > 0 && TerrainMidlet.myInfo.luong < gemCost) {
            UpgradeScreen.setConfirming(this.owner, false);
            UpgradeScreen.getConfirmBox(this.owner).hide();
            UpgradeScreen.getResultBox(this.owner).show("Kh\u00f4ng \u0111\u1ee7 l\u01b0\u1ee3ng!");
            UpgradeScreen.setResultShown(this.owner, true);
            UpgradeScreen.refreshCommands(this.owner);
         } else {
            if (requirements != null && requirements.length > 0) {
               // Stops at the first requirement the player lacks; e.g. needing 3 of an item while
               // owning 2 shows that item's name and returns without sending anything.
               for(int i = 0; i < requirements.length; ++i) {
                  Requirement requirement = requirements[i];
                  int itemId = requirement.getId();
                  if (UpgradeScreen.ownedCount(this.owner, itemId) < requirement.getCount()) {
                     UpgradeScreen.setConfirming(this.owner, false);
                     UpgradeScreen.getConfirmBox(this.owner).hide();
                     UpgradeScreen.getResultBox(this.owner).show(new StringBuffer("Kh\u00f4ng \u0111\u1ee7 ").append(requirement.getName()).append("!").toString());
                     UpgradeScreen.setResultShown(this.owner, true);
                     UpgradeScreen.refreshCommands(this.owner);
                     return;
                  }
               }
            }

            UpgradeScreen.getConfirmBox(this.owner).hide();
            // Gửi xác nhận nâng cấp lên server (messageId 55, operation 1)
            PacketStream packet = new PacketStream(ServerListener.CARD_PACKET);
            try {
                packet.getDataOutput().writeByte(1); // operation 1 = confirm upgrade
                packet.getDataOutput().writeInt(item.score); // score của item
                SocketClient.getInstance().send(packet);
                packet.closeStreams();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Confirming is cleared before startUpgrade, whose own updateCommands call then hides
            // every key while the animation runs.
            UpgradeScreen.setConfirming(this.owner, false);
            this.owner.startUpgrade();
         }
      }
   }
}
