package com.game.model.topshow;

public class TopshowGiftInfo {
}
