/*
 * Serializable holder of six public string fields, with no methods, checks or defaults beyond
 * null.
 */
package com.myapp.fzdt.pay.ali;

import java.io.Serializable;

public class BizContent implements Serializable {

    public String subject;
    public String out_trade_no;
    public String timeout_express;
    public String body;
    public String product_code;
    public String total_amount;

}
