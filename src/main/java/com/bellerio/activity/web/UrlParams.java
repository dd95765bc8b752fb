/*
 * Extracts named values from the query part of a URL sent by a web page, covering titles, payment,
 * sharing, chat and detail pages. parseParmas splits the text after the first question mark on
 * ampersands, then each pair on the equals sign. It decodes both halves as UTF-8 and stores the
 * value in the field whose name equals the key. Unknown keys are ignored, fields with no matching
 * key stay null, and the getters only read the result.
 */
package com.bellerio.activity.web;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 解析H5页面传来的url中?后面的参数（key=value，以&分隔）
 */
public class UrlParams {
    /**
     * 标题 String
     */
    private String title;

    /**
     * 支付参数
     */
    private String pay_id;
    private String pay_money;
    private String business_type;// 支付业务类型
    private String order_id;

    /**
     * 图片的路径 String
     */
    private String image;

    /**
     * 内容的简略 String
     */
    private String description;
    /**
     * 普通分享新增参数 appFlag mobile
     */
    private String appFlag;
    private String mobile;
    /**
     * 价格
     */
    private String amount;

    /**
     * 备注 String res friendId聊天对方的id chatName聊天对方的名称
     */
    private String res;

    private String friendId;
    private String chatName;

    /**
     * 详情页面的ID String
     */
    private String ta_user_id;
    private String dynamic_id;
    /**
     * 类型
     */
    private String type;

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getChatName() {
        return chatName;
    }

    public String getRes() {
        return res;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getAppFlag() {
        return appFlag;
    }

    public String getTa_user_id() {
        return ta_user_id;
    }

    public String getType() {
        return type;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getPay_money() {
        return pay_money;
    }

    /**
     * Never returns null: an empty or null path, or one without a question mark, gives an instance
     * with every field null. For the query title=Hi%20there&type=2, title becomes Hi there and
     * type becomes 2. When a key repeats, the later pair wins, because each match overwrites the
     * field.
     */
    public static UrlParams parseParmas(String path) {
        UrlParams params = new UrlParams();
        if (!TextUtils.isEmpty(path)) {
            // Only the first question mark splits the text; any later one stays part of the query.
            int spiltCharIndex = path.indexOf("?");
            if (spiltCharIndex >= 0) {
                path = path.substring(spiltCharIndex + 1);
                String[] parmsPairs = path.split("&");
                if (parmsPairs != null && parmsPairs.length > 0) {
                    for (String paramTemp : parmsPairs) {
                        // A pair must have exactly one equals sign with text after it. a=1 is
                        // kept, while a= splits to one part because trailing empty strings are
                        // dropped and a=b=c splits to three, so both are skipped. =1 passes, but
                        // its empty key matches no field.
                        if (paramTemp.contains("=") && paramTemp.split("=").length == 2) {
                            String key = paramTemp.split("=")[0];
                            String value = paramTemp.split("=")[1];
                            try {
                                // Each key and value is decoded after splitting, so an encoded "&"
                                // or "=" stays inside its value, and "+" becomes a space. A
                                // malformed "%" sequence throws IllegalArgumentException, which is
                                // not caught.
                                key = URLDecoder.decode(key, "UTF-8");
                                value = URLDecoder.decode(value, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                // Java guarantees the UTF-8 charset, so this branch is not
                                // expected to run; if it did, the pair would be stored undecoded.
                                e.printStackTrace();
                            }
                            // Keys are compared case-sensitively after decoding, so an encoded key
                            // such as pay%5Fid still matches pay_id.
                            if ("title".equals(key)) {
                                params.title = value;
                            } else if ("pay_id".equals(key)) {
                                params.pay_id = value;
                            } else if ("mobile".equals(key)) {
                                params.mobile = value;
                            } else if ("appFlag".equals(key)) {
                                params.appFlag = value;
                            } else if ("type".equals(key)) {
                                params.type = value;}
                            else if ("ta_user_id".equals(key)) {
                                params.ta_user_id = value;
                            }else if ("order_id".equals(key)) {
                                params.order_id = value;
                            }else if ("business_type".equals(key)) {
                                params.business_type = value;
                            }else if ("pay_money".equals(key)) {
                                params.pay_money = value;
                            }else if ("amount".equals(key)) {
                                params.amount = value;}
                            else if ("res".equals(key)) {
                                params.res = value;}
                            else if ("friendId".equals(key)) {
                                params.friendId = value;}
                            else if ("chatName".equals(key)) {
                                params.chatName = value;}
                            else if ("dynamic_id".equals(key)) {
                                params.dynamic_id = value;
                            }else if ("image".equals(key)) {
                                params.image = value;
                            }else if ("description".equals(key)) {
                                params.description = value;
                            }

                        }

                    }
                }
            }
        }
        return params;

    }
}
