package unnamed;

/**
 * Block invite toggle option.
 * On activate: saves preference to record.
 */
final class BlockInviteOption extends NamedEntryItem {

    BlockInviteOption(OptionsScreen screen, String label,
                      boolean currentValue) {
        super(label, currentValue);
    }

    @Override
    public final void activate() {
        Utils.saveRecordByte("blockInvite", this.on ? 1 : 0);
    }
}
