/*
 * Makes one SOAP 1.1 call to a .NET-style service. The constructor stores the method name and its
 * string parameters, and getReturnInfo builds the request and returns the reply as text.
 */
package com.elretro.share.https;

import android.util.Log;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
	private String NAMESPACE = "http://203.0.113.10:9099/";// 名字空间 
	private String ENDPOINT = System.getProperty("share.endpoint", "http://203.0.113.10:9099/Service.asmx");// WebService 地址，share.endpoint 可指向本机 
	private String METHODNAME; // WebService 方法的名称 
	private static String TAG = "WebService";
	private String result;
	private Map<String, String> param;
	
	/**
	 * The parameter map must not be null, because getReturnInfo calls size() on it.
	 */
	public WebService(String methodName ,Map<String,String> param){
		METHODNAME = methodName;
		this.param = param;
	}
	
	/**
	 * Returns the first property of the response as a string, or "net error" if no attempt
	 * produced a response object.
	 */
	public String getReturnInfo(){
		int num = 1;
		SoapObject object = null;
		SoapObject rpc = new SoapObject(NAMESPACE, METHODNAME);// 创建SoapObject
		if(param.size()>0){
			for (Map.Entry<String, String> entry : param.entrySet()) {
				rpc.addProperty(entry.getKey(), entry.getValue());
			}
		}
		// 创建SoapSerializationEnvelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        // 设置是否调用的是.Net开发的WebService 
        envelope.setOutputSoapObject(rpc);
        envelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE(ENDPOINT);
        transport.debug = true; 
        
        // 最多尝试3次
        while((num<4)&&(object==null)){
        	try { 
        		transport.call(NAMESPACE+METHODNAME,envelope); 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	}
        	// A SOAP fault leaves the response object null, so the loop tries again.
        	if(envelope.bodyIn instanceof SoapFault){ 
             String str=((SoapFault)envelope.bodyIn).faultstring; 
            } 
        	else{
        		object=(SoapObject) envelope.bodyIn;
            }
        	num++;
        }
        if (object == null){
        	result = "net error";
        }else{
        	result= object.getProperty(0).toString();
        }
        Log.i(TAG,METHODNAME + result);
		return result;
	}

}
