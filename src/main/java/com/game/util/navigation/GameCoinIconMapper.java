/*
 * Maps a goods id to a drawable resource id for display. Both lookups recognise the same seven ids
 * (801 to 806 and 402). getCoinIcon returns one image per id, while getCoinIconByStyle picks
 * between two images per id. Any other id falls back to the first coin image.
 */
package com.game.util.navigation;

import com.game.friends.android.R;

public class GameCoinIconMapper {

    /**
     * Each id is checked by plain equality in turn. For example, 805 returns img4_skin2 and 402
     * returns img5_car.
     */
    public static int getCoinIcon(long coinId){
        if (coinId ==801){
            return R.drawable.img1_coin10;
        }else if (coinId ==802){
            return R.drawable.img2_coin30;
        }else if (coinId ==803){
            return R.drawable.img3_coin100;
        }else if(coinId ==804){
            return R.drawable.img4_skin1;
        }else if(coinId ==805){
            return R.drawable.img4_skin2;
        }else if(coinId ==806){
            return R.drawable.img4_skin3;
        }else if(coinId ==402){
            return R.drawable.img5_car;
        }
        // Any unrecognised id, such as 0 or 999, gets the same image as 801, so a caller cannot
        // tell an unknown id from 801 by the result.
        return R.drawable.img1_coin10;
    }


    /**
     * isFirstStyle selects the _1 image when true and the _2 image when false. For example, 803
     * with false gives img_coin3_2.
     */
    public static int getCoinIconByStyle(long coinId,boolean isFirstStyle){
        if (coinId ==801){
            if (isFirstStyle){
                return R.drawable.img_coin1_1;
            }else {
                return R.drawable.img_coin1_2;
            }
        }else if (coinId ==802){
            if (isFirstStyle){
                return R.drawable.img_coin2_1;
            }else {
                return R.drawable.img_coin2_2;
            }
        }else if (coinId ==803){
            if (isFirstStyle){
                return R.drawable.img_coin3_1;
            }else {
                return R.drawable.img_coin3_2;
            }
        }else if(coinId ==804){
            if (isFirstStyle){
                return R.drawable.img_skin1_1;
            }else {
                return R.drawable.img_skin1_2;
            }
        }else if(coinId ==805){
            if (isFirstStyle){
                return R.drawable.img_skin2_1;
            }else {
                return R.drawable.img_skin2_2;
            }
        }else if(coinId ==806){
            if (isFirstStyle){
                return R.drawable.img_skin3_1;
            }else {
                return R.drawable.img_skin3_2;
            }
        }else if(coinId ==402){
            if (isFirstStyle){
                return R.drawable.img_car2_1;
            }else {
                return R.drawable.img_car2_2;
            }
        }


        // The fallback ignores isFirstStyle, so 999 with false still returns img_coin1_1.
        return R.drawable.img_coin1_1;
    }



}
