package com.lantatix.finead;

/**
 * Told by a mini game's page that it wants an ad shown or that the game ended.
 */
public interface FineADGameEventListener {
    void openAD();

    void endGame();
}
