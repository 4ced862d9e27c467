package com.syveto.live.event;

/**
 * The game player re-laid out its video after a resolution change.
 */
public class PlayerViedioInitEvent {
}
