/*
 * Holds the battle roster as static state: players is indexed by slot, currentTurn points into it,
 * and playerXs/playerYs mirror positions. initPlayers fills the player slots from
 * Images.instance.players and resets the instance counters. addBossPlayers then appends bosses
 * after them from the spectators list, so on one instance it must run after initPlayers.
 * setNextPlayer hands the turn over and resets per-turn flags, while setPlayerTarget, placePlayer
 * and movePlayer move units and also give the local unit a new control position.
 */
package unnamed;

import selnoVo.TerrainMidlet;

public final class PlayerRoster {
    public static byte currentTurn;
    public static int pendingIndex;
    public static int pendingCount = 0;
    public static int slotIndex = 0;
    private int slotCounter = 0;
    /**
     * Slot where addBossPlayers starts writing; initPlayers sets it to the number of slots it
     * walked over, empty ones included.
     */
    private int playerCount = 0;
    public static int[] slotOrder;
    public static BattleUnit[] players;
    public static short[] playerXs;
    public static short[] playerYs;
    public static int maxSlots = 0;

    /**
     * Linear search by unitId; returns an empty string, not null, when no unit matches.
     */
    public static String findNameById(int id) {
        for (int i = 0; i < players.length; ++i) {
            if (players[i] != null && players[i].unitId == id) {
                return players[i].displayName;
            }
        }
        return "";
    }

    public static BattleUnit getCurrentPlayer() {
        if (players[currentTurn] != null) {
            return players[currentTurn];
        }
        return null;
    }

    public static BattleUnit findPlayerById(int id) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null && players[i].unitId == id) {
                return players[i];
            }
        }
        return null;
    }


    /**
     * playerXs and playerYs need at least players.length entries. An empty slot is written as -1
     * in both, and positions are cast to short.
     */
    public static void syncPlayerPositions()
    {
    	for (int i = 0; i < players.length; ++i)
    		if (players[i] != null)
    		{
    	    	playerXs[i] = (short) players[i].posX;
    	    	playerYs[i] = (short) players[i].posY;
    		}
    		else
    		{
    	    	playerXs[i] = -1;
    	    	playerYs[i] = -1;
    		}
    }

    public final void addBossPlayers(short[] bossXs, short[] bossYs)
    {
        System.out.println("[cp] BOSS NUMBER SEND= " + bossXs.length);
        System.out.println("[cp] ALL COUNT = " + playerCount);
		int k;

		// Boss k goes into slot playerCount + k and takes its data from spectators element k, so
		// both lists share one order. A bossXs value of -1 leaves that slot empty. Example: after
		// eight player slots, two bosses land in slots 8 and 9.
		for (k = 0; k < bossXs.length; k++)
        {
        	players[playerCount + k] = null;
        	if (bossXs[k] != -1)
        	{
				final MonsterData bossInfo = (MonsterData) Images.instance.spectators.elementAt(k);
				final boolean remotePlayerFlag = TerrainMidlet.myInfo.playerId != bossInfo.playerId;
				final MapObjectSprite monster = new MapObjectSprite(bossInfo.playerId, (byte)1, bossXs[k], bossYs[k], remotePlayerFlag, 2, bossInfo.slotId, bossInfo.hitPoints);
				monster.displayName = bossInfo.playerName;
				monster.hp = bossInfo.hitPoints;
				monster.maxHp = bossInfo.hitPoints;
				monster.canFire = false;
				monster.playerTag = bossInfo.type;
				monster.useSprite = bossInfo.isBoss;
				monster.drawMode = bossInfo.rank;
				monster.itemId2 = bossInfo.speed;
				players[playerCount + k] = monster;
				System.out.println("[ca] Name:" + bossInfo.playerName + " HP=" + bossInfo.hitPoints + " X= " + bossXs[k] + " Y= " + bossYs[k] +
						" size: "+ players.length);
        	}
        }

		// The count advances by the spectators' size, not by bossXs.length, and the list is
		// emptied, so a later call appends after these bosses with fresh data.
		playerCount += Images.instance.spectators.size();
        Images.instance.spectators.removeAllElements();

		for (k = 0; k < players.length; ++k)
		if (players[k] != null)
			System.out.println("[cp] i player= " + k);
    }

    public final void initPlayers(final short[] o, final short[] a, int[] array) {
        int v = 0;
        slotCounter = 0;
        playerCount = 0;
		int j;

		// Mode 7 uses maxSlots slots and every other mode walks eight; o, a and array must be at
		// least that long.
		if (Images.mode==7)
		{
			j = PlayerRoster.maxSlots;
		}
		else
		{
			j = 8;
		}

        for (int i = 0; i < j; ++i) {
            players[i] = null;
            if (o[i] != -1) {
            	BattleUnit bp = null;
                final MonsterData pData = (MonsterData) Images.instance.players.elementAt(i);
                System.out.println("[cp] IDDB= " + pData.playerId + " my IDDB= " + TerrainMidlet.myInfo.playerId + " i=" + i);
                boolean b2 = false;
                if (TerrainMidlet.myInfo.playerId != pData.playerId) {
                    b2 = true;
                }

                if (!pData.isMonster)
                {
                	// Odd slots get 0 and even slots get 2 as this argument; non-monsters carry
                	// their front outfit and their avatar as badge.
                	bp = new BattleUnit(pData.playerId, (byte)i, o[i], a[i], b2, (i % 2 != 0) ? 0 : 2, pData.slotId, pData.frontBody, array[i]);
                	bp.badgeImage = pData.avatar;
                	players[i] = bp;
                }
                else
                {
                	players[i] = new MapObjectSprite(pData.playerId, (byte)i, o[i], a[i], b2, (i % 2 != 0) ? 0 : 2, pData.slotId, array[i]);

                }
                players[i].displayName = pData.playerName;
                players[i].statusValue = pData.levelIndex;

                // Only the unit whose playerId equals the local one gets the slot cooldowns and
                // becomes localPlayerIndex.
                if (!b2) {
                    players[i].slotCooldowns = Images.instance.getSlotTypes();
                    BattleCanvas.localPlayerIndex = (byte)i;
                }
            }
            // Counted for empty slots too, so playerCount ends equal to the slot count, for
            // example 8.
            ++slotCounter;
        }
        
        System.out.println("[cp] PLAYER COUNT= " + slotCounter);
        playerCount = slotCounter;
        
        // slotOrder starts as the identity order 0, 1, 2 and so on up to the slot count.
        for (; v < j; ++v)
	        slotOrder[v] = v;
    }

    
    public static void setNextPlayer(byte nextPlayerId) {
        System.out.println("[cp] SET NEXT PLAYER " + nextPlayerId);

        // While a status text is shown the whole handover is skipped, so currentTurn stays on the
        // previous unit.
        if(!BattleCanvas.statusText.equals(""))
                {
            return;
        }
        else
        {
            players[nextPlayerId].canFire = true;
            // State 8 is kept as it is; any other state returns to 0 and the frame is refreshed.
            if(players[nextPlayerId].state != 8)
            {
                players[nextPlayerId].state = 0;
                players[nextPlayerId].updateFrame();
            }
            players[nextPlayerId].stepsTaken = 0;
            players[nextPlayerId].itemId = -1;
            if(players[nextPlayerId].usingItem)
            {
                players[nextPlayerId].usingItem = false;
            }
            if(players[nextPlayerId].unitType != 15)
            {
                players[nextPlayerId].moving = true;
            }
            // Every present unit stops firing and has landedNow cleared unless it is in state 5;
            // the boom counter is reset here too.
            for(int j = 0; j < players.length; j++)
            if(players[j] != null)
            {
                players[j].firing = false;
                if(players[j].state != 5)
                {
                    players[j].landedNow = false;
                }
                ShotController.boomCount = 0;
                
                if (j== BattleCanvas.localPlayerIndex)
                {
                	BattleUnit p1 = players[j];
                	
                	// The local player snaps to its control position. The position is reported
                	// only once per turn, when standing was still false.
                	if (p1.posX != p1.controlX)
                	{
                		p1.posX = p1.controlX;
                	}
                	if (p1.posY != p1.controlY)
                	{
                		p1.posY = p1.controlY;
                	}
                	
                	
                	if (players[j].standing == false)
                	{
                        Analytics.getInstance().reportPosition((short)players[j].posX, (short)players[j].posY);
                        players[j].standing = true;
                	}                	               	
                }

            }

            // The turn manager advances before currentTurn changes, and the camera then follows
            // the new unit.
            BattleCanvas.turnManager.nextTurn();
            currentTurn = nextPlayerId;
            BattleCanvas.camera.followPlayer(nextPlayerId);
            return;
        }
    }


    public static void setPlayerTarget(int idx, short x2, short y)
    {
        System.out.println("[cp] LAST X= " + players[idx].posX + "nexx=  " + x2 + " Last y= " + players[idx].posY + "next y= " + y);

        // Both the next position and the target are set, and moveTimer restarts at 0 with
        // movingToTarget on. For the local unit the control position becomes the target as well,
        // so the snap in setNextPlayer leads there.
        players[idx].nextX = x2;
        players[idx].groundY = y;

        players[idx].targetX = x2;
        players[idx].targetY = y;
        players[idx].movingToTarget = true;
        players[idx].moveTimer = 0;
        
        if (idx== BattleCanvas.localPlayerIndex)
        {
        	players[idx].setControl( x2,  y);
           	
        }
    }
    
    public static boolean isLocalTurn() {
        return currentTurn == BattleCanvas.localPlayerIndex;
    }

    /**
     * Returns the first unit whose playerTag matches, or null.
     */
    public static BattleUnit findPlayerByTag(int tag) {
        for (int k = 0; k < players.length; k++) {
            if (players[k] != null && players[k].playerTag == tag) {
                return players[k];
            }
        }

        return null;
    }

    /**
     * A teleport shot lands its owner on the impact point.
     */
    public static void teleport(int idx, short x, short y) {
        placePlayer(idx, x, y);
    }

    /**
     * Applies a turn end that was held back while a shot was in flight: the current unit stops
     * firing and the finish is reported.
     */
    public static void endTurn() {
        BattleUnit unit = getCurrentPlayer();
        if (unit != null) {
            unit.canFire = false;
            // A walk the server was told of (lastInputX) stands: the next turn does not put the unit
            // back where it began. One still going when the time ran out was never sent: it goes.
            if (unit.posX == unit.lastInputX) {
                unit.setControl(unit.posX, unit.posY);
            }
        }
        // Reported even when the current slot is empty.
        BattleCanvas.reportFinish();
    }

    public static void movePlayer(int idx, short x, short y) {
        players[idx].flyTo(x, y);
    }   


    public static void placePlayer(int idx, short x, short y) {
     players[idx].posX = x;
     players[idx].posY = y;
     // Setting lastInputX to x makes an endTurn right after this keep the new position as the
     // control point.
     players[idx].lastInputX = x;

     players[idx].nextX = x;
     players[idx].groundY = y;
     if (idx== BattleCanvas.localPlayerIndex)
     {
    	 players[idx].setControl(x, y);
     }
    }

}
