/*
 * Builds a JSON request that uploads one typed batch of data to the URL from SDKUrlConfig, and
 * passes the same type and item list on to af.a() only when the reply reports success. The
 * constructor does all the setup, so the type and list fields are set before any reply is handled.
 */
package com.igexin.push.core.c;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.b.af;

import java.util.ArrayList;

import org.json.JSONObject;

public class k extends com.igexin.push.f.a.b {
   public static final String TAG = k.class.getName();
   private String biType;
   private ArrayList<com.igexin.push.core.bean.k> items;

   public k(byte[] data, String type, ArrayList<com.igexin.push.core.bean.k> gridPolicyList) {
      super(SDKUrlConfig.getBiUploadServiceUrl());
      this.a(data, type, gridPolicyList);
   }

   private void a(byte[] data, String type, ArrayList<com.igexin.push.core.bean.k> list) {
      this.biType = type;
      this.items = list;
      JSONObject params = new JSONObject();

      // If any put or the UTF-8 conversion throws, the exception is dropped and b is never called
      // with a body.
      try {
         params.put("action", "upload_BI");
         params.put("BIType", type);
         params.put("cid", com.igexin.push.core.g.r);
         params.put("BIData", new String(com.igexin.b.a.b.f.f(data, 0), "UTF-8"));
         this.b(params.toString().getBytes());
      } catch (Exception e) {
      }

   }

   @Override
   public void a(byte[] rspData) throws Exception {
      String rsp = new String(rspData);
      JSONObject jsonRsp = new JSONObject(rsp);
      // A reply with no "result" key, or any value other than "ok", is ignored; a reply that isn't
      // valid JSON throws to the caller.
      if (jsonRsp.has("result") && "ok".equals(jsonRsp.getString("result"))) {
         af.a().a(this.biType, this.items);
      }

   }

   @Override
   public int b() {
      return 0;
   }
}
