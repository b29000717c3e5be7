/*
 * Fixed Vietnamese UI text for the whole game, held in static getters with no state and no
 * required call order. Many getters are aliases that return the result of one canonical getter, so
 * editing a canonical literal changes every alias that delegates to it. Getters holding equal
 * literals without delegating stay independent. graphicOptions, getLabels and itemNames build a
 * new array on each call. smsPrompt and friendAdded splice caller-supplied values into a sentence.
 * Leading and trailing spaces inside literals are deliberate, because callers concatenate without
 * adding separators.
 */
package unnamed;

/**
 * All UI text of the game (locale vi-VN). One getter per call name; where several call names mean
 * the same text, one getter holds it and the others delegate. Units and prefixes carry the spaces
 * that their callers' concatenation leaves out.
 */
public final class Strings {

    /**
     * The private constructor blocks instances; every member is static and is reached as
     * Strings.x().
     */
    private Strings() {
    }

    // Currencies: xu is the primary balance (myInfo.xu), lượng the secondary (myInfo.luong)
    public static String primaryCurrency() { return "xu"; }
    public static String secondaryCurrency() { return "l\u01b0\u1ee3ng"; }
    /**
     * ShowTotalAction builds its confirmation as totalCostPrefix() + Utils.formatGrouped(total) +
     * goldUnit(). The prefix ends with a space and this unit begins with one, so the grouped
     * number ends up with exactly one space on each side.
     */
    public static String currencyName() { return " xu"; } // appended straight to a number
    /**
     * goldUnit, goldName and moneyText carry the leading space of currencyName. Choose this family
     * over the bare-word families when appending directly to a number.
     */
    public static String goldUnit() { return currencyName(); }
    public static String goldName() { return currencyName(); }
    public static String moneyText() { return currencyName(); }
    public static String getGoldUnit() { return primaryCurrency(); }
    public static String costUnit() { return primaryCurrency(); }
    public static String labelXuSuffix() { return primaryCurrency(); }
    public static String levelLabel() { return primaryCurrency(); }
    public static String getUnitA() { return primaryCurrency(); }
    public static String pointsUnit() { return primaryCurrency(); }
    public static String coinUnit() { return secondaryCurrency(); }
    public static String coinName() { return secondaryCurrency(); }
    public static String getPointUnit() { return secondaryCurrency(); }
    public static String getCashUnit() { return secondaryCurrency(); }
    public static String durationUnit() { return secondaryCurrency(); }
    public static String labelLuongSuffix() { return secondaryCurrency(); }
    public static String goldLabel() { return secondaryCurrency(); }
    public static String altCurrencyName() { return secondaryCurrency(); }
    public static String currencySuffix() { return secondaryCurrency(); }
    public static String getUnitB() { return secondaryCurrency(); }
    /**
     * A separate literal with no leading space, unlike currencyName.
     */
    public static String xpUnit() { return "XP"; }
    public static String balanceLabel() { return "T\u00e0i s\u1ea3n"; }
    /**
     * getCoinLabel returns the same text as balanceLabel.
     */
    public static String getCoinLabel() { return balanceLabel(); }

    // Common soft keys and dialog buttons
    public static String yesLabel() { return "\u0110\u1ed3ng \u00fd"; }
    public static String confirmLabel() { return yesLabel(); }
    public static String confirmText() { return yesLabel(); }
    public static String getGraphic() { return yesLabel(); }
    /**
     * noLabel has no aliases, so editing it affects only its direct callers.
     */
    public static String noLabel() { return "Kh\u00f4ng"; }
    /**
     * cancelText and rightLabel delegate here. getCancelText at 374 belongs to the backLabel
     * family instead, so editing this literal does not change it.
     */
    public static String cancelLabel() { return "H\u1ee7y"; }
    public static String cancelText() { return cancelLabel(); }
    public static String rightLabel() { return cancelLabel(); }
    /**
     * Five aliases, from 365 to 369, return this select label.
     */
    public static String selectLabel() { return "Ch\u1ecdn"; }
    public static String selectText() { return selectLabel(); }
    public static String leftLabel() { return selectLabel(); }
    public static String getConfirmText() { return selectLabel(); }
    public static String listPrimaryLabel() { return selectLabel(); }
    public static String labelLeftCommand() { return selectLabel(); }
    /**
     * Fourteen getters, from 371 to 384, delegate to backLabel. One edit here relabels every back,
     * return and secondary soft key that uses them.
     */
    public static String backLabel() { return "Quay l\u1ea1i"; }
    public static String back() { return backLabel(); }
    public static String getBack() { return backLabel(); }
    public static String getBackText() { return backLabel(); }
    public static String getCancelText() { return backLabel(); }
    public static String getLeftLabel() { return backLabel(); }
    public static String getStoreLabel() { return backLabel(); }
    public static String gridRightLabel() { return backLabel(); }
    public static String itemListCommandLabel() { return backLabel(); }
    public static String itemListLeftLabel() { return backLabel(); }
    public static String listRightLabel() { return backLabel(); }
    public static String listSecondaryLabel() { return backLabel(); }
    public static String labelListCommand() { return backLabel(); }
    public static String shopCommandLabel() { return backLabel(); }
    public static String toggleLabel() { return backLabel(); }
    /**
     * ShowMenuAction2 puts this label on the last inbox menu entry, which closes the list.
     * nextLabel at 389 returns this text, not next() at 390.
     */
    public static String closeLabel() { return "\u0110\u00f3ng"; }
    public static String closeText() { return closeLabel(); }
    public static String checkLabel() { return closeLabel(); }
    public static String getPlay() { return closeLabel(); }
    public static String nextLabel() { return closeLabel(); }
    /**
     * next() holds its own literal. getNext and getExit delegate to it, while nextLabel does not.
     */
    public static String next() { return "Ti\u1ebfp"; }
    public static String getNext() { return next(); }
    public static String getExit() { return next(); }
    /**
     * listCenterLabel at 394 returns this refresh label.
     */
    public static String refreshLabel() { return "L\u00e0m m\u1edbi"; }
    public static String listCenterLabel() { return refreshLabel(); }
    /**
     * getCenterLabel returns the same view label.
     */
    public static String showItemLabel() { return "Xem"; }
    public static String getCenterLabel() { return showItemLabel(); }
    public static String detailLabel() { return "Chi ti\u1ebft"; }
    public static String getConfirmQuestion() { return "B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?"; }

    // Waits and request notices
    public static String labelWaiting() { return "Vui l\u00f2ng ch\u1edd..."; }
    public static String waitingText() { return labelWaiting(); }
    public static String waitMessage() { return labelWaiting(); }
    public static String waitingMessage() { return labelWaiting(); }
    public static String pleaseWait() { return labelWaiting(); }
    public static String pleaseWaitMessage() { return labelWaiting(); }
    public static String finishMessage() { return labelWaiting(); }
    /**
     * connectingMessage returns the same text.
     */
    public static String connecting() { return "\u0110ang k\u1ebft n\u1ed1i..."; }
    public static String connectingMessage() { return connecting(); }
    /**
     * Unlike loadingMessage at 412, this literal has no ellipsis, so callers can add their own
     * progress suffix.
     */
    public static String loading() { return "\u0110ang t\u1ea3i"; } // followed by " n%" or "..."
    public static String getLoadingText() { return loading(); }
    public static String loadingMessage() { return "\u0110ang t\u1ea3i..."; }
    /**
     * getDone and itemMessage return the loading text that already ends in an ellipsis.
     */
    public static String getDone() { return loadingMessage(); }
    public static String itemMessage() { return loadingMessage(); }
    /**
     * successMessage and getMessageText share this sent notice.
     */
    public static String requestSentMessage() { return "\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u!"; }
    public static String successMessage() { return requestSentMessage(); }
    public static String getMessageText() { return requestSentMessage(); }
    /**
     * blockedMessage returns the same warning.
     */
    public static String busyText() { return "B\u1ea1n thao t\u00e1c qu\u00e1 nhanh, vui l\u00f2ng \u0111\u1ee3i gi\u00e2y l\u00e1t!"; }
    public static String blockedMessage() { return busyText(); }
    /**
     * The connect-failure and connection-lost texts are separate literals with no aliases.
     */
    public static String connectFailedMessage() { return "Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7!"; }
    public static String connectionLostMessage() { return "M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7!"; }

    // Login screen: first-run setup, form, login menu, register
    public static String graphicsQuality() { return "Ch\u1ea5t l\u01b0\u1ee3ng \u0111\u1ed3 h\u1ecda"; }
    public static String graphicLabel() { return graphicsQuality(); }
    /**
     * musicLabel returns this same volume label.
     */
    public static String soundVolume() { return "\u00c2m l\u01b0\u1ee3ng"; }
    public static String musicLabel() { return soundVolume(); }
    public static String getNewGame() { return "T\u1eaft ti\u1ebfng"; }
    public static String enableMenuLabel() { return "B\u1ecf qua"; }
    public static String account() { return "T\u00e0i kho\u1ea3n"; }
    public static String password() { return "M\u1eadt kh\u1ea9u"; }
    public static String inputPrompt() { return password(); }
    public static String remember() { return "Ghi nh\u1edb"; }
    public static String forget() { return "B\u1ecf ghi nh\u1edb"; }
    public static String login() { return "\u0110\u0103ng nh\u1eadp"; }
    /**
     * Delegates to startText, declared at 669 in the waiting-room group, so the login screen and
     * the waiting room share that label. Java resolves static methods regardless of their order in
     * the file.
     */
    public static String getStart() { return startText(); }
    public static String getSubmit() { return "\u0110\u0103ng k\u00fd"; }
    public static String getNavigate() { return "\u0110\u1ed5i t\u00e0i kho\u1ea3n"; }
    public static String inputTitle() { return "T\u00ean t\u00e0i kho\u1ea3n"; }
    public static String getCall() { return "G\u1ecdi h\u1ed7 tr\u1ee3"; }
    public static String getShuffle() { return "X\u00f3a d\u1eef li\u1ec7u"; }
    public static String getExitGame() { return "Tho\u00e1t game"; }
    /**
     * getNoName returns this empty-username message.
     */
    public static String emptyUsernameMessage() { return "Vui l\u00f2ng nh\u1eadp t\u00ean t\u00e0i kho\u1ea3n!"; }
    public static String getNoName() { return emptyUsernameMessage(); }
    /**
     * getNoPassword returns this empty-password message.
     */
    public static String emptyPasswordMessage() { return "Vui l\u00f2ng nh\u1eadp m\u1eadt kh\u1ea9u!"; }
    public static String getNoPassword() { return emptyPasswordMessage(); }
    public static String loginConfirmMessage() { return "Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u"; }
    public static String getOfflineMessage() { return "\u0110ang \u0111\u0103ng k\u00fd..."; }

    // Main menu (MenuScreen): rows by what each one opens
    public static String labelGame() { return "Ch\u01a1i"; }
    public static String labelPlay() { return "C\u1eeda h\u00e0ng"; }
    public static String labelSettings() { return "N\u1ea1p ti\u1ec1n"; }
    public static String labelExit() { return "Bi\u1ec7t \u0111\u1ed9i"; }
    public static String labelTeam() { return "C\u1ed9ng \u0111\u1ed3ng"; }
    public static String labelHelp() { return "C\u00e0i \u0111\u1eb7t"; }
    public static String labelSelectMode() { return "Ch\u1ecdn ch\u1ebf \u0111\u1ed9"; }
    public static String labelStart() { return "Ch\u01a1i nhanh"; }
    public static String labelShop() { return "Nh\u00e2n v\u1eadt"; }
    public static String labelRoom() { return "T\u1ea1o ph\u00f2ng"; }
    /**
     * labelEquip and labelBattle at 475 hold equal literals but do not delegate to each other, so
     * each must be edited on its own.
     */
    public static String labelEquip() { return "Trang b\u1ecb"; }
    public static String labelSpectate() { return "H\u01b0\u1edbng d\u1eabn"; }
    public static String labelWheel() { return "V\u00f2ng quay may m\u1eafn"; }
    public static String labelTeamMode() { return "X\u1ebfp h\u1ea1ng"; }
    public static String labelChoice() { return "B\u1ea1n b\u00e8"; }
    public static String labelItems() { return "C\u00e1c bi\u1ec7t \u0111\u1ed9i"; }
    public static String labelMissions() { return "Nhi\u1ec7m v\u1ee5"; }
    public static String labelList() { return "Tin nh\u1eafn"; }
    public static String labelAccount() { return "\u0110\u1ed5i m\u1eadt kh\u1ea9u"; }
    public static String labelModeAll() { return "T\u1ea5t c\u1ea3"; }
    public static String labelModeDefault() { return "T\u1ef1 do"; }
    public static String labelModeExtra() { return "\u0110\u00e1nh boss"; }
    public static String labelStore() { return "V\u1eadt ph\u1ea9m"; }
    public static String labelTrade() { return "\u0110\u1eb7c bi\u1ec7t"; }
    public static String labelBattle() { return "Trang b\u1ecb"; }
    public static String labelDetail() { return "Ch\u1ebf t\u1ea1o"; }
    public static String labelNoTag() { return "B\u1ea1n ch\u01b0a c\u00f3 bi\u1ec7t \u0111\u1ed9i!"; }
    public static String labelName() { return "T\u00ean"; }
    public static String logoutLabel() { return "\u0110\u0103ng xu\u1ea5t"; }
    public static String labelMainCommand() { return logoutLabel(); }
    /**
     * profileTitle is a yes/no question; it is not a title string like optionsTitle.
     */
    public static String profileTitle() { return "B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u0103ng xu\u1ea5t kh\u00f4ng?"; }

    // Change password (same prompt style as ModDoiMatKhau's "Mật khẩu mới: ")
    public static String labelAccountTitle() { return "M\u1eadt kh\u1ea9u c\u0169: "; }
    public static String labelAccountExtra() { return "Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u m\u1edbi: "; }
    /**
     * emptyNameError, emptyInputMessage and mismatchMessage are separate texts;
     * getWrongPasswordMessage aliases only mismatchMessage.
     */
    public static String emptyNameError() { return "M\u1eadt kh\u1ea9u m\u1edbi kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng!"; }
    public static String emptyInputMessage() { return "Vui l\u00f2ng nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u m\u1edbi!"; }
    public static String mismatchMessage() { return "M\u1eadt kh\u1ea9u nh\u1eadp l\u1ea1i kh\u00f4ng kh\u1edbp!"; }
    public static String getWrongPasswordMessage() { return mismatchMessage(); }

    // Options
    public static String optionsTitle() { return "C\u00c0I \u0110\u1eb6T"; }
    /**
     * Returns a new three-element array on each call. A caller may write into it without affecting
     * later calls, and the option index is the array index 0 to 2.
     */
    public static String[] graphicOptions() { return new String[]{"Cao", "Trung b\u00ecnh", "Th\u1ea5p"}; }
    public static String vibrateLabel() { return "Rung"; }
    public static String drawRgbLabel() { return "V\u1ebd RGB"; }
    public static String blockInviteLabel() { return "Ch\u1eb7n l\u1eddi m\u1eddi"; }
    /**
     * labelOn and labelOff at 499 and 500 return these same two literals.
     */
    public static String onText() { return "B\u1eadt"; }
    public static String offText() { return "T\u1eaft"; }
    public static String labelOn() { return onText(); }
    public static String labelOff() { return offText(); }

    // Character stats (0 HP, 1 strength, 2 defence, 3 luck, 4 teammates)
    public static String firstStatName() { return "Sinh l\u1ef1c"; }
    public static String secondStatName() { return "S\u1ee9c m\u1ea1nh"; }
    public static String thirdStatName() { return "Ph\u00f2ng th\u1ee7"; }
    public static String fourthStatName() { return "May m\u1eafn"; }
    public static String fifthStatName() { return "\u0110\u1ed3ng \u0111\u1ed9i"; }
    /**
     * These five aliases take the same index order as firstStatName through fifthStatName.
     */
    public static String physicalAttackLabel() { return firstStatName(); }
    public static String magicAttackLabel() { return secondStatName(); }
    public static String physicalDefenseLabel() { return thirdStatName(); }
    public static String magicDefenseLabel() { return fourthStatName(); }
    public static String speedLabel() { return fifthStatName(); }
    /**
     * statLabel0 through statLabel4 follow the numeric index; for example, statLabel4 returns
     * fifthStatName().
     */
    public static String statLabel0() { return firstStatName(); }
    public static String statLabel1() { return secondStatName(); }
    public static String statLabel2() { return thirdStatName(); }
    public static String statLabel3() { return fourthStatName(); }
    public static String statLabel4() { return fifthStatName(); }
    /**
     * itemName0 through itemName4 mirror statLabel0 through statLabel4, one to one.
     */
    public static String itemName0() { return firstStatName(); }
    public static String itemName1() { return secondStatName(); }
    public static String itemName2() { return thirdStatName(); }
    public static String itemName3() { return fourthStatName(); }
    public static String itemName4() { return fifthStatName(); }
    public static String bonusStatsTitle() { return "Ch\u1ec9 s\u1ed1 c\u1ed9ng th\u00eam"; }

    // Stat points (PointAllocator)
    public static String resetLabel() { return "\u0110\u1eb7t l\u1ea1i"; }
    public static String upLabel() { return "L\u01b0u"; }

    // Gear text (Gear descriptions, equipment screen, chest)
    public static String title() { return "TRANG B\u1eca"; }
    /**
     * itemListTitle returns the same upper-case equipment title.
     */
    public static String itemListTitle() { return title(); }
    public static String durationLabel() { return "S\u1ed1 ng\u00e0y c\u00f2n l\u1ea1i"; }
    /**
     * amountLabel ends with a colon and is separate from quantityPrompt at 549, which has none.
     */
    public static String amountLabel() { return "S\u1ed1 l\u01b0\u1ee3ng:"; }
    /**
     * dayUnit has a leading space for appending straight to a day count; daysSuffix returns it.
     */
    public static String dayUnit() { return " ng\u00e0y"; }
    public static String daysSuffix() { return dayUnit(); }
    /**
     * requirementPrefix ends with a space and requirementSuffix begins with one, so prefix + level
     * + suffix puts the level between two single spaces, as in prefix + "10" + suffix.
     */
    public static String requirementPrefix() { return "C\u1ea7n \u0111\u1ea1t c\u1ea5p "; }
    public static String requirementSuffix() { return " \u0111\u1ec3 s\u1eed d\u1ee5ng!"; }
    public static String unsavedChangesPrompt() { return "B\u1ea1n c\u00f3 mu\u1ed1n l\u01b0u thay \u0111\u1ed5i trang b\u1ecb kh\u00f4ng?"; }
    public static String startLabel() { return "R\u01b0\u01a1ng \u0111\u1ed3"; }
    public static String openProfileLabel() { return "B\u1ed9 s\u01b0u t\u1eadp"; }
    /**
     * The empty-chest message and the upper-case chest title at 542 are independent literals.
     */
    public static String emptyEquipListMessage() { return "R\u01b0\u01a1ng \u0111\u1ed3 tr\u1ed1ng!"; }
    public static String getMenuTitle() { return "R\u01af\u01a0NG \u0110\u1ed2"; }
    public static String getRefreshText() { return "B\u00e1n"; }
    public static String getUseText() { return "S\u1eed d\u1ee5ng"; }
    public static String expiryPrefix() { return "D\u00f9ng"; } // usable items' text starts with it
    /**
     * A general refusal text with no aliases.
     */
    public static String activeWarning() { return "Kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n l\u00fac n\u00e0y!"; }

    // Quantity panels and shop prices
    public static String quantityPrompt() { return "S\u1ed1 l\u01b0\u1ee3ng"; }
    public static String confirmTitle() { return quantityPrompt(); }
    public static String getPopupTitle() { return quantityPrompt(); }
    /**
     * Three aliases return this count-unit word, which carries no spaces.
     */
    public static String unitText() { return "c\u00e1i"; }
    public static String quantityUnit() { return unitText(); }
    public static String getQuantityUnit() { return unitText(); }
    public static String getCountUnit() { return unitText(); }
    /**
     * getCountLabel returns the same owned-count label.
     */
    public static String countLabel() { return "\u0110ang c\u00f3"; }
    public static String getCountLabel() { return countLabel(); }
    /**
     * specialLabel and getRecordLabel both return this price label.
     */
    public static String priceLabel() { return "Gi\u00e1"; }
    public static String specialLabel() { return priceLabel(); }
    public static String getRecordLabel() { return priceLabel(); }
    /**
     * specialValue is a separate literal shown in place of a price.
     */
    public static String specialValue() { return "Mi\u1ec5n ph\u00ed"; }
    public static String shopTitle() { return "C\u1eecA H\u00c0NG"; }
    /**
     * shopLabel returns the buy label.
     */
    public static String buyLabel() { return "Mua"; }
    public static String shopLabel() { return buyLabel(); }
    /**
     * The two canonical purchase labels. Getters 567 to 574 alternate between them in pairs:
     * payLabel, firstOptionLabel, scoreCommandLabel and getPlayLabel return buyCoinsLabel, and
     * each following getter returns buyGoldLabel.
     */
    public static String buyCoinsLabel() { return "Mua b\u1eb1ng xu"; }
    public static String buyGoldLabel() { return "Mua b\u1eb1ng l\u01b0\u1ee3ng"; }
    public static String payLabel() { return buyCoinsLabel(); }
    public static String altPayLabel() { return buyGoldLabel(); }
    public static String firstOptionLabel() { return buyCoinsLabel(); }
    public static String secondOptionLabel() { return buyGoldLabel(); }
    public static String scoreCommandLabel() { return buyCoinsLabel(); }
    public static String rankCommandLabel() { return buyGoldLabel(); }
    public static String getPlayLabel() { return buyCoinsLabel(); }
    public static String getExitLabel() { return buyGoldLabel(); }
    /**
     * The trailing space separates the prefix from the number that ShowTotalAction appends.
     * costPrefix and levelCostPrefix return the same prefix.
     */
    public static String totalCostPrefix() { return "X\u00e1c nh\u1eadn mua v\u1edbi gi\u00e1 "; }
    public static String costPrefix() { return totalCostPrefix(); }
    public static String levelCostPrefix() { return totalCostPrefix(); }
    /**
     * Ends with a space so that a balance can follow directly.
     */
    public static String balancePrefix() { return "Mua b\u1eb1ng l\u01b0\u1ee3ng? B\u1ea1n \u0111ang c\u00f3 "; }
    /**
     * confirmMessage and storeMessage return this purchase-sent notice.
     */
    public static String getPurchaseSuccess() { return "\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u mua!"; }
    public static String confirmMessage() { return getPurchaseSuccess(); }
    public static String storeMessage() { return getPurchaseSuccess(); }
    /**
     * purchaseSentMessage returns the same processing text.
     */
    public static String purchaseDoneText() { return "\u0110ang x\u1eed l\u00fd giao d\u1ecbch..."; }
    public static String purchaseSentMessage() { return purchaseDoneText(); }
    /**
     * Three separate insufficient-funds texts, one per currency plus a generic one; none
     * delegates.
     */
    public static String notEnoughText() { return "Kh\u00f4ng \u0111\u1ee7 xu!"; }
    public static String notEnoughMoneyMessage() { return "Kh\u00f4ng \u0111\u1ee7 l\u01b0\u1ee3ng!"; }
    public static String notEnoughGold() { return "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n!"; }
    /**
     * The limit 99 is written into the literal, not passed in, so this text is edited by hand if
     * the limit it describes changes.
     */
    public static String itemLimitMessage() { return "B\u1ea1n ch\u1ec9 \u0111\u01b0\u1ee3c s\u1edf h\u1eefu t\u1ed1i \u0111a 99 v\u1eadt ph\u1ea9m n\u00e0y!"; }
    public static String specialItemConfirm() { return "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n mua v\u1eadt ph\u1ea9m n\u00e0y?"; }
    public static String purchaseTitle() { return "Mua v\u1eadt ph\u1ea9m"; }
    // Characters carousel (ShopScreen); the first label is padded and joined to its number
    public static String firstStatLabel() { return "S\u00e1t th\u01b0\u01a1ng"; }
    public static String secondStatLabel() { return "T\u1ea7m xa"; }
    public static String thirdStatLabel() { return "T\u1ed1c \u0111\u1ed9"; }
    // Crafting pages (ItemListScreen2) and the special shop (LevelListScreen)
    public static String progressLabel() { return "C\u1ea5p \u0111\u1ed9"; }
    public static String selectSlotLabel() { return "Ch\u1ebf t\u1ea1o"; }
    public static String slotLabel() { return "Trang"; }
    public static String getLevelsTitle() { return "\u0110\u1eb6C BI\u1ec6T"; }

    // Socket punching, card sets, upgrades, lucky wheel, rewards
    public static String punchHoleLabel() { return "\u0110\u1ee5c l\u1ed7"; }
    public static String collectionTitle() { return "B\u1ed8 S\u01afU T\u1eacP"; }
    public static String spin() { return "Quay"; }
    public static String claim() { return "Nh\u1eadn"; }
    /**
     * Ends with a space so that a reward description can follow.
     */
    public static String rewardPrefix() { return "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c "; }
    public static String specialRewardText() { return "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c ph\u1ea7n th\u01b0\u1edfng \u0111\u1eb7c bi\u1ec7t!"; }
    public static String gridLeftLabel() { return "M\u1edf"; }

    // Friends, rankings and clan members (ItemListScreen5)
    public static String[] getLabels() { return new String[]{"X\u1ebeP H\u1ea0NG", "NG\u01af\u1edcI CH\u01a0I", "B\u1ea0N B\u00c8", "M\u1edcI CH\u01a0I", "NG\u01af\u1edcI CH\u01a0I", "TH\u00c0NH VI\u00caN"}; }
    public static String getSubtitle() { return "Ng\u01b0\u1eddi ch\u01a1i"; }
    public static String getItemTitle() { return "TH\u00c0NH VI\u00caN"; }
    public static String getOpen() { return "Th\u00eam b\u1ea1n"; }
    public static String getSelectServer() { return "\u0110i theo"; }
    public static String getAccept() { return "M\u1eddi"; }
    public static String getMenu() { return "Nh\u1eafn tin"; }
    /**
     * getHelp1, getHelp2 and getHelp3 are three fragments of one hint with no separators, so the
     * caller decides how they are joined or laid out.
     */
    public static String getHelp1() { return "B\u1ea1n ch\u01b0a c\u00f3 b\u1ea1n b\u00e8."; }
    public static String getHelp2() { return "Ch\u1ecdn Menu, Th\u00eam b\u1ea1n"; }
    public static String getHelp3() { return "\u0111\u1ec3 k\u1ebft b\u1ea1n m\u1edbi."; }
    public static String namePrompt() { return "Nh\u1eadp t\u00ean ng\u01b0\u1eddi ch\u01a1i"; }
    /**
     * The minimum of 4 characters is written into the literal, not a parameter.
     */
    public static String nameTooShortMessage() { return "T\u00ean ph\u1ea3i c\u00f3 \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1!"; }
    public static String sendingNameMessage() { return "\u0110ang t\u00ecm ng\u01b0\u1eddi ch\u01a1i..."; }
    /**
     * Ends with a space so that the recipient's name can follow.
     */
    public static String promptPrefix() { return "Nh\u1eafn tin cho "; }

    // Inbox (ListMenuScreen)
    public static String listTitle() { return "TIN NH\u1eaeN"; }
    public static String headerLeftText() { return "Ng\u01b0\u1eddi g\u1eedi"; }
    public static String headerRightText() { return "\u0110\u00e3 \u0111\u1ecdc"; }
    /**
     * Three fragments of one empty-inbox notice, split like the help lines at 617.
     */
    public static String emptyListLine1() { return "H\u1ed9p th\u01b0 tr\u1ed1ng."; }
    public static String emptyListLine2() { return "Tin nh\u1eafn m\u1edbi s\u1ebd"; }
    public static String emptyListLine3() { return "hi\u1ec3n th\u1ecb t\u1ea1i \u0111\u00e2y."; }
    /**
     * ShowMenuAction2 builds its clear-all entry from its own equal literal, not from this getter,
     * so editing this text does not change that menu.
     */
    public static String clearListLabel() { return "X\u00f3a h\u1ebft"; }
    /**
     * Ends with a space so that the recipient's name can follow.
     */
    public static String renamePrefix() { return "Tr\u1ea3 l\u1eddi "; }
    /**
     * sentText and noticeText return this sent notice; helpText at 637 is a separate failure text.
     */
    public static String savedMessage() { return "\u0110\u00e3 g\u1eedi tin nh\u1eafn!"; }
    public static String sentText() { return savedMessage(); }
    public static String noticeText() { return savedMessage(); }
    public static String helpText() { return "G\u1eedi tin nh\u1eafn th\u1ea5t b\u1ea1i!"; }

    // Clans (ItemListScreen)
    public static String getListTitle() { return "BI\u1ec6T \u0110\u1ed8I"; }
    public static String getOwnerLabel() { return "\u0110\u1ed9i tr\u01b0\u1edfng"; }
    public static String getLevelLabel() { return "Th\u00e0nh vi\u00ean"; }
    public static String getPriceLabel() { return "Qu\u1ef9"; }
    public static String getBonusLabel() { return "Th\u01b0\u1edfng"; }
    public static String getRemainingLabel() { return "C\u00f2n l\u1ea1i"; }
    public static String getEmptyText() { return "Ch\u01b0a c\u00f3 v\u1eadt ph\u1ea9m n\u00e0o."; }
    public static String useLabel() { return "Xem th\u00eam"; }
    public static String amountPrompt() { return "S\u1ed1 xu \u0111\u00f3ng g\u00f3p"; }

    // Top-up list (ItemListPanel)
    public static String getTitleText() { return "N\u1ea0P TI\u1ec0N"; }
    public static String getHeaderText() { return "Ch\u1ecdn h\u00ecnh th\u1ee9c n\u1ea1p"; }
    public static String getOpenLinkText() { return "B\u1ea1n c\u00f3 mu\u1ed1n m\u1edf li\u00ean k\u1ebft n\u00e0y kh\u00f4ng?"; }
    public static String getCardTypeLabel() { return "M\u00e3 th\u1ebb"; }
    public static String getSerialLabel() { return "S\u1ed1 seri"; }

    // Room types and boards (ListScreen, ItemListScreen3)
    public static String defaultItemName() { return "Khu v\u1ef1c"; }
    public static String levelTitle() { return defaultItemName(); }
    public static String roundText() { return defaultItemName(); }
    /**
     * entryWord, listHeader and listLeftLabel are independent literals.
     */
    public static String entryWord() { return "Ph\u00f2ng"; }
    public static String listHeader() { return "Danh s\u00e1ch ph\u00f2ng"; }
    public static String listLeftLabel() { return "V\u00e0o"; }

    // Waiting room (Images) and its settings menu
    public static String hostText() { return "Ch\u1ee7 ph\u00f2ng"; }
    public static String readyText() { return "S\u1eb5n s\u00e0ng"; }
    public static String cancelReadyText() { return "H\u1ee7y s\u1eb5n s\u00e0ng"; }
    /**
     * startText is also returned by getStart at 436.
     */
    public static String startText() { return "B\u1eaft \u0111\u1ea7u"; }
    public static String joinText() { return "Tho\u00e1t"; }
    public static String leaveText() { return "R\u1eddi ph\u00f2ng"; }
    public static String exitHomeText() { return "V\u1ec1 trang ch\u1ee7"; }
    public static String exitMenuText() { return "V\u1ec1 menu"; }
    /**
     * menuOptionLabel at 685 returns this map-choice text.
     */
    public static String flagText() { return "Ch\u1ecdn b\u1ea3n \u0111\u1ed3"; }
    public static String playerListText() { return "\u0110u\u1ed5i ng\u01b0\u1eddi ch\u01a1i"; }
    public static String kickPrefix() { return "\u0110ang \u0111u\u1ed5i"; }
    public static String itemsTitle() { return "V\u1eadt ph\u1ea9m"; }
    public static String emptySlotText() { return "\u00d4 n\u00e0y ch\u01b0a \u0111\u01b0\u1ee3c m\u1edf!"; }
    public static String itemUnavailableText() { return "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m n\u00e0y!"; }
    /**
     * itemLimitPrefix ends with a space and itemLimitSuffix begins with one, so the caller puts
     * the limit number between them.
     */
    public static String itemLimitPrefix() { return "Ch\u1ec9 \u0111\u01b0\u1ee3c mang t\u1ed1i \u0111a "; }
    public static String itemLimitSuffix() { return " v\u1eadt ph\u1ea9m lo\u1ea1i n\u00e0y!"; }
    public static String requirementMessage() { return "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 tham gia!"; }
    public static String waitingForOthers() { return "H\u00e3y h\u1ee7y s\u1eb5n s\u00e0ng tr\u01b0\u1edbc khi r\u1eddi ph\u00f2ng!"; }
    public static String openMenuLabel() { return "\u0110\u1eb7t c\u01b0\u1ee3c"; }
    public static String menuOptionLabel() { return flagText(); }
    public static String arenaLabel() { return "S\u1ed1 ng\u01b0\u1eddi ch\u01a1i"; }
    public static String newGameLabel() { return "\u0110\u1eb7t m\u1eadt kh\u1ea9u"; }
    public static String dialogPrompt() { return "M\u1eadt kh\u1ea9u ph\u00f2ng"; }

    // Battle: menu, result notice, hints, tutorial prompts
    public static String menuTitle() { return itemsTitle(); }
    /**
     * The battle menu labels are independent literals with no aliases.
     */
    public static String labelNoOp() { return "Tr\u1edf l\u1ea1i"; }
    public static String labelRetry() { return "K\u1ebft n\u1ed1i l\u1ea1i"; }
    public static String labelStatus() { return "Tr\u1ea1ng th\u00e1i"; }
    public static String labelResume() { return "C\u1eadp nh\u1eadt"; }
    public static String labelReset() { return "V\u1ec1 v\u1ecb tr\u00ed c\u0169"; }
    public static String labelMenu() { return "Tho\u00e1t tr\u1eadn"; }
    public static String resetConfirm() { return "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n r\u1eddi tr\u1eadn \u0111\u1ea5u?"; }
    public static String resetConfirmAlt() { return "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n tho\u00e1t?"; }
    /**
     * The three result titles are separate upper-case literals.
     */
    public static String statusWaiting() { return "H\u00d2A"; }
    public static String statusConfirmTurn() { return "CHI\u1ebeN TH\u1eaeNG"; }
    public static String statusWaitTurn() { return "TH\u1ea4T B\u1ea0I"; }
    public static String timeLabel() { return "Ti\u1ec1n th\u01b0\u1edfng"; }
    public static String hintText() { return "\u0110ang xem b\u1ea3n \u0111\u1ed3"; }
    /**
     * logSuffix begins with a space so that it can be appended directly to the preceding text.
     */
    public static String logSuffix() { return " tr\u1ea1ng th\u00e1i"; }
    /**
     * These five tutorial prompts are independent literals, each a full sentence.
     */
    public static String confirmLeaveText() { return "D\u00f9ng ph\u00edm tr\u00e1i, ph\u1ea3i \u0111\u1ec3 di chuy\u1ec3n nh\u00e2n v\u1eadt."; }
    public static String confirmFleeText() { return "T\u1ed1t l\u1eafm! D\u00f9ng ph\u00edm l\u00ean, xu\u1ed1ng \u0111\u1ec3 ch\u1ec9nh g\u00f3c b\u1eafn."; }
    public static String newGameMessage() { return "Gi\u1eef ph\u00edm b\u1eafn \u0111\u1ec3 t\u00edch l\u1ef1c, th\u1ea3 ra \u0111\u1ec3 b\u1eafn."; }
    public static String confirmWaitText() { return "Tuy\u1ec7t v\u1eddi! \u0110\u1ed1i th\u1ee7 \u0111\u00e3 r\u01a1i kh\u1ecfi b\u1ea3n \u0111\u1ed3."; }
    public static String confirmLoseText() { return "K\u1ebft th\u00fac ph\u1ea7n h\u01b0\u1edbng d\u1eabn."; }

    // Messages that server-built actions show
    public static String shopPrompt() { return "H\u00e3y v\u00e0o c\u1eeda h\u00e0ng \u0111\u1ec3 mua th\u00eam v\u1eadt ph\u1ea9m."; }
    public static String infoMessage() { return "Th\u00f4ng tin \u0111ang \u0111\u01b0\u1ee3c c\u1eadp nh\u1eadt."; }
    public static String noticeMessage() { return "Ch\u1ee9c n\u0103ng n\u00e0y ch\u01b0a m\u1edf."; }
    public static String rankMessage() { return "B\u1ea3ng x\u1ebfp h\u1ea1ng \u0111ang \u0111\u01b0\u1ee3c c\u1eadp nh\u1eadt."; }

    // Battle item names by kind; kinds whose effect the code shows get a name, the rest a number
    public static String[] itemNames() {
        // Exactly 39 entries, one per battle item kind, indexed from 0.
        String[] names = new String[39];
        for (int i = 0; i < names.length; i++) {
            // Default names are numbered from 1, so index 5 gets the number 6 and index 38 gets
            // 39. Kinds without a specific name still get a non-null label.
            names[i] = "V\u1eadt ph\u1ea9m " + (i + 1);
        }
        // Overrides run after the default loop, so indices 0, 3, 4, 20 and 22 end with their own
        // names instead of numbers. The array is new on each call.
        names[0] = "H\u1ed3i m\u00e1u";
        names[3] = "Ch\u1ea1y nhanh";
        names[4] = "T\u00e0ng h\u00ecnh";
        names[20] = "B\u1eafn ngang";
        names[22] = "B\u1eafn th\u1eb3ng \u0111\u1ee9ng";
        return names;
    }

    // ---- lobby (main menu, options, profile, missions, inbox, players, clans, rewards) ----
    public static String smsPrompt(String text, String number) { return "G\u1eedi tin nh\u1eafn \"" + text + "\" \u0111\u1ebfn " + number + "?"; }
    /**
     * Inserts name between two fixed fragments; a null name is concatenated as "null".
     */
    public static String friendAdded(String name) { return "\u0110\u00e3 th\u00eam " + name + " v\u00e0o danh s\u00e1ch b\u1ea1n b\u00e8."; }
    /**
     * pointsLabel, levelRewardsLabel and levelRewardsTitle are plain literals.
     */
    public static String pointsLabel() { return "C\u1ed9ng \u0111i\u1ec3m"; }
    public static String levelRewardsLabel() { return "Qu\u00e0 c\u1ea5p \u0111\u1ed9"; }
    public static String levelRewardsTitle() { return "QU\u00c0 C\u1ea4P \u0110\u1ed8"; }

    // ---- shops, equipment, chest, upgrades, cards, wheel ----

    // ---- rooms and waiting room ----

    // ---- battle ----
    public static String battleItemsLabel() { return "V\u1eadt ph\u1ea9m"; }
    /**
     * A single training prompt with no aliases.
     */
    public static String trainingShootText() { return "H\u00e3y b\u1eafn cho \u0111\u1ed1i th\u1ee7 r\u01a1i kh\u1ecfi b\u1ea3n \u0111\u1ed3!"; }
}
