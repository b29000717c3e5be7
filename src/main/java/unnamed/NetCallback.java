/*
 * Declares twenty-three callbacks, each taking the values of one kind of event, from single
 * strings and flags to vectors and a DataRecord; the interface holds no state and fixes no call
 * order.
 */
package unnamed;

import java.util.Vector;

public interface NetCallback {

    void onStatus(byte direction);

    void onTrade(byte tradeType, byte message, Vector item, String command);

    void onList(byte texts, Vector items);

    void onCommand(int hpMax, byte gender);

    void onMessage(int error, String data);

    void onToggle(int type, boolean value);

    void onHandle(DataRecord rec);

    void onText(String text);

    void onAmount(String clanCode, int gold);

    void onPair(String key, String value);

    void onTriple(String id, String player, byte resetLevel);

    void onFlagged(String playerName, boolean success, String error);

    void onItems(Vector items);

    void onReset();

    void onName(String playerName);

    void onRename(String character, String clanWar);

    void onTick();

    void onLabel(String text);

    void onBatch(Vector worldResets);

    void onRefresh();

    void onRemove(String data);

    void onDelete(Vector strs);
    
	void onClose();
}
