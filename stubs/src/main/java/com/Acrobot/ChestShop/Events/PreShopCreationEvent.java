/*
 * Stand-in for ChestShop's event before a shop is created: not ChestShop's code. The shop is
 * created unless a listener sets another outcome.
 */
package com.Acrobot.ChestShop.Events;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PreShopCreationEvent extends Event {

    public enum CreationOutcome {
        SHOP_CREATED_SUCCESSFULLY, OTHER
    }

    private final Player player;
    private final Sign sign;
    private CreationOutcome outcome = CreationOutcome.SHOP_CREATED_SUCCESSFULLY;

    public PreShopCreationEvent(Player player, Sign sign) {
        this.player = player;
        this.sign = sign;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Sign getSign() {
        return this.sign;
    }

    public CreationOutcome getOutcome() {
        return this.outcome;
    }

    public void setOutcome(CreationOutcome outcome) {
        this.outcome = outcome;
    }
}
