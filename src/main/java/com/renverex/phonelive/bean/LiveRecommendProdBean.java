/*
 * Groups two int values with a list of LiveAddProdBean products.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRecommendProdBean  implements Serializable {
    public int user_level;
    public int shutupTime;
    public List<LiveAddProdBean>  goodsList;
}
