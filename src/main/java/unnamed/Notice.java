/*
 * Builds a reward's display text from its type. Type 0 shows an item count with the name from
 * ITEM_NAMES at subtype, 1 an amount of currency, 2 an amount of XP, and 3 a fixed special text.
 * Any other type leaves text null.
 */
package unnamed;

public final class Notice
{

    public Notice(byte t, byte is, int c)
    {
        type = t;
        subtype = is;
        amount = c;
        if(t == 0)
            text = (new StringBuffer()).append(Strings.rewardPrefix()).append(c).append(" item ").append(ItemSprites.ITEM_NAMES[is]).append(".").toString();
        if(t == 1)
            text = (new StringBuffer()).append(Strings.rewardPrefix()).append(c).append(Strings.currencyName()).append(".").toString();
        if(t == 2)
            text = (new StringBuffer()).append(Strings.rewardPrefix()).append(c).append("XP.").toString();
        if(t == 3)
            text = Strings.specialRewardText();
    }

    byte type;
    byte subtype;
    int amount;
    public String text;
}
