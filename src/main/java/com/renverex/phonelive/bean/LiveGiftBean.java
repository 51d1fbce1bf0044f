package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * A live-room gift. AppConfig only keeps the list; nothing in the app reads a gift's fields.
 */
public class LiveGiftBean implements Serializable {
}
