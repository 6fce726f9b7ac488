package com.game.util;

/**
 * <p> 标记类接口
 */

public interface MarkerInterface {

}
