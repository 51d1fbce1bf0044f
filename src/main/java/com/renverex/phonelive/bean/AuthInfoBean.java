/*
 * Serializable holder for verification data: auth_info groups the personal ID-card fields and the
 * business-licence fields, and real_name_auth sits beside it at the top level.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class AuthInfoBean implements Serializable {

    /**
     * Holds both the personal real-name fields and the business fields in one nested object.
     */
    public static class AuthInfo implements Serializable {
        public String real_name;
        public String ID_card_num;
        public String user_name;
        /**
         * An int, so it reads 0 whenever no value was set.
         */
        public int real_name_state;
        public String real_name_reason;
        public String real_name_upload_time;
        public String real_name_audit_time;
        public String ID_card_front_pic;
        public String ID_card_back_pic;

        public String business_license;  //营业执照
        /**
         * Also an int that defaults to 0, kept apart from real_name_state.
         */
        public int business_state;
        public String business_reason;
        public String business_manager;
        public String business_name;
        public String business_code;
        public String business_phone;
        public String business_upload_time;
    }

    public AuthInfo auth_info;
    public int real_name_auth;
}
