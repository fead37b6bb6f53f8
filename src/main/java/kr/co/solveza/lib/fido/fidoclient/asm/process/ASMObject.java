/*
 * Converts ASM request and response messages between Java objects and JSON with Gson, using custom
 * adaptors for the envelope fields. Each subclass constructor passes a type name, which is stored
 * in a static field shared by all instances. The adaptors read that name to pick the concrete
 * class for the "args" or "responseData" payload. The single static Gson is built on the first
 * construction and then reused. An ASMObject must therefore be constructed with the matching type
 * name before gson is used, and the most recently constructed object decides how the next
 * conversion treats the payload.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.process;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Hashtable;

import kr.co.solveza.lib.fido.fidoclient.asm.auth.AuthenticateIn;
import kr.co.solveza.lib.fido.fidoclient.asm.auth.AuthenticateOut;
import kr.co.solveza.lib.fido.fidoclient.asm.dereg.DeregisterIn;
import kr.co.solveza.lib.fido.fidoclient.asm.message.ASMRequest;
import kr.co.solveza.lib.fido.fidoclient.asm.message.ASMResponse;
import kr.co.solveza.lib.fido.fidoclient.asm.message.Request;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.GetInfoOut;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.GetRegistrationsOut;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.RegisterIn;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.RegisterOut;
import kr.co.solveza.lib.fido.uaf.protocol.Extension;
import kr.co.solveza.lib.fido.uaf.protocol.Version;

/**
 *
 * ASMメッセージの基底クラス
 */
public abstract class ASMObject {

	/**
	 * ASMResponseデータタイプ
	 */
	public static String subDatatype = null;
	
	/**
	 * JSON変換用Gson（ASMRequest/ASMResponseアダプタ登録済み）
	 */
	public static Gson gson = null;
	
	/**
	 * コンストラクタ
	 *
	 * @param subDatatype ASMResponseデータタイプ
	 */
	public ASMObject(String subDatatype) {
		// Builds the shared Gson only once; later constructions reuse it and only overwrite the
		// type name below.
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(ASMResponse.class, new ASMResponseAdaptor());
			builder.registerTypeAdapter(kr.co.solveza.lib.fido.fidoclient.asm.message.ASMRequest.class, new ASMRequestAdaptor());
			ASMObject.gson = builder.create();
		}
		// Overwrites the name for every instance, so the adaptors use whichever object was
		// constructed last.
		ASMObject.subDatatype = subDatatype;
	}
	
	/**
	 * ASMpojo型JSON転換を実施する。
	 *
	 * @param json ASMmessageのJSON文字列
	 */
	public abstract void fromJSON(String json);
	
	/**
	 * ASMpojo型文字列JSON転換を実施する。
	 *
	 * @return 変換後JSON文字列
	 */
	public abstract String toJSON();
	
	/**
	 * ASMrequest json adaptor
	 */
	public static class ASMRequestAdaptor implements JsonSerializer<ASMRequest>, JsonDeserializer<ASMRequest> {
		
		/**
		 *リクエストデータ型マッピングテーブル
		 */
		public static java.util.Hashtable<String, Class> reqtable = new java.util.Hashtable<String, Class>();
		static {
			// Keys are the type names passed to the constructor; only these three request payload
			// types can be deserialized from "args".
			reqtable.put("RegisterIn", RegisterIn.class);
			reqtable.put("AuthenticateIn", AuthenticateIn.class);
			reqtable.put("DeregisterIn", DeregisterIn.class);
		}
		
		/**
		 * デフォルトコンストラクタ
		 */
		private ASMRequestAdaptor() {
			// none
		}
		
		/**
		 * JSONエレメントからASMRequestを生成する。
		 * 
		 *
		 * @param  json エレメント
		 * @param typeOfT クラス
		 * @param context デシリアライズコンテキスト
		 * @return デシリアライズ後ASMRequest
		 * @exception JsonParseException デシリアライズ時にエラーが発生した場合スローされる。
		 */
		@Override
		public ASMRequest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// The new request takes the current shared type name, not one read from the JSON.
			ASMRequest ret = new ASMRequest(ASMObject.subDatatype);
			
			ret.setRequestType(context.deserialize(json.getAsJsonObject().get("requestType"), Request.class));
			JsonElement jsonAsmVersion = json.getAsJsonObject().get("asmVersion");
			// Optional fields absent from the JSON keep whatever value the ASMRequest constructor
			// gives them.
			if (jsonAsmVersion != null) {
				ret.setAsmVersion(context.deserialize(jsonAsmVersion, Version.class));
			}
			JsonElement jsonAuthenticatorIndex = json.getAsJsonObject().get("authenticatorIndex");
			if (jsonAuthenticatorIndex != null) {
				// The index is read as a short, so a non-numeric value makes Gson throw rather
				// than skip the field.
				ret.setAuthenticatorIndex(jsonAuthenticatorIndex.getAsShort());
			}
			JsonElement jsonArgs = json.getAsJsonObject().get("args");
			if (jsonArgs != null) {
				// The payload class comes from the shared type name; for example, with
				// "AuthenticateIn" set, "args" is parsed as AuthenticateIn.
				Class jsondeserializetarget = ASMRequestAdaptor.reqtable.get(ASMObject.subDatatype);
				// An unknown type name fails only when "args" is present; a request without "args"
				// still parses.
				if (jsondeserializetarget == null) {
					throw new JsonParseException("Not defined type...");
				}
				ret.setArgs(context.deserialize(jsonArgs, jsondeserializetarget));
			}
			JsonElement jsonExts = json.getAsJsonObject().get("exts");
			if (jsonExts != null) {
				// Extensions are always read as an array of Extension.
				ret.setExts(context.deserialize(jsonExts, Extension[].class));
			}
			return ret;
		}
		
		/**
		 * Json文字列にシリアライズする。
		 * 
		 *
		 * @param  src ASMRequest
		 * @param  typeOfSrc ASMrequestクラス
		 * @param  context シリアライズコンテキスト
		 * @return シリアライズ後エレメント  
		 */
		@Override
		public JsonElement serialize(ASMRequest src, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject ret = new JsonObject();
			// requestType is always written, as JSON null when serialization yields nothing.
			JsonElement jsonRequestType = context.serialize(src.getRequestType(), Request.class);
			if (jsonRequestType == null) {
				jsonRequestType = JsonNull.INSTANCE;
			}
			ret.add("requestType", jsonRequestType);
			
			// asmVersion is left out entirely when unset, unlike authenticatorIndex, which is
			// written as null.
			if (src.getAsmVersion() != null) {
				JsonElement jsonAsmVersion = context.serialize(src.getAsmVersion(), Version.class);
				if (jsonAsmVersion == null) {
					jsonAsmVersion = JsonNull.INSTANCE;
				}
				ret.add("asmVersion", jsonAsmVersion);
			}
			
			JsonElement jsonAuthenticatorIndex = (src.getAuthenticatorIndex() == null) ? JsonNull.INSTANCE: new JsonPrimitive(src.getAuthenticatorIndex());
			ret.add("authenticatorIndex", jsonAuthenticatorIndex);
			
			if (src.getArgs() != null) {
				// Serializes args as the class mapped from the shared type name rather than by the
				// runtime class of the object.
				JsonElement jsonArgs = context.serialize(src.getArgs(), ASMRequestAdaptor.reqtable.get(ASMObject.subDatatype));
				if (jsonArgs == null) {
					jsonArgs = JsonNull.INSTANCE;
				}
				ret.add("args", jsonArgs);
			}
			
			if (src.getExts() != null) {
				// No type is given here, so the extensions are written by their runtime type.
				JsonElement jsonExts = context.serialize(src.getExts());
				if (jsonExts == null) {
					jsonExts = JsonNull.INSTANCE;
				}
				ret.add("exts", jsonExts);
			}
			return ret;
		}
	}
	
	/**
	 * ASMresponse json adaptor
	 */
	public static class ASMResponseAdaptor implements JsonSerializer<ASMResponse>, JsonDeserializer<ASMResponse> {
		
		/**
		 * レスポンスデータ型マッピングテーブル
		 */
		public static Hashtable<String, Class> restable = new Hashtable<String, Class>();
		static {
			// Response payload names; a key must match the type name given to the constructor for
			// responseData to be read.
			restable.put("GetInfoOut", GetInfoOut.class);
			restable.put("RegisterOut", RegisterOut.class);
			restable.put("AuthenticateOut", AuthenticateOut.class);
			restable.put("GetRegistrationsOut", GetRegistrationsOut.class);
		}
		
		/**
		 * デフォルトコンストラクタ
		 */
		private ASMResponseAdaptor() {
			// none
		}
		
		/**
		 * デシリアライズする。
		 * 
		 *
		 * @param  json レスポンスデータJson
		 * @param typeOfT レスポンスクラス
		 * @param context デシリアライズコンテキスト
		 * @return デシリアライズ後ASMResponse
		 */
		@Override
		public ASMResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// As with requests, the response takes the current shared type name.
			ASMResponse ret = new ASMResponse(ASMObject.subDatatype);
			// statusCode is required: if it is missing, get returns null and the getAsShort call
			// throws a NullPointerException.
			ret.setStatusCode(json.getAsJsonObject().get("statusCode").getAsShort());
			JsonElement jsonResponseData = json.getAsJsonObject().get("responseData");
			if (jsonResponseData != null) {
				// With "GetInfoOut" set, responseData is parsed as GetInfoOut; a name not in
				// restable fails only when responseData is present.
				Class jsondeserializetarget = ASMResponseAdaptor.restable.get(ASMObject.subDatatype);
				if (jsondeserializetarget == null) {
					throw new JsonParseException("Not defined type...");
				}
				ret.setResponseData(context.deserialize(jsonResponseData, jsondeserializetarget));
			}
			JsonElement jsonExts = json.getAsJsonObject().get("exts");
			if (jsonExts != null) {
				ret.setExts(context.deserialize(jsonExts, Extension[].class));
			}
			return ret;
		}
		
		/**
		 * シリアライズする。
		 * 
		 *
		 * @param  src ASMResponse
		 * @param typeOfSrc ASMresponseクラス
		 * @param context シリアライズコンテキスト
		 * @return シリアライズ後ASMresponseJSON
		 */
		@Override
		public JsonElement serialize(ASMResponse src, Type typeOfSrc, JsonSerializationContext context) {
			JsonObject ret = new JsonObject();
			
			// statusCode is always written, with JSON null for an unset code, matching the field
			// that deserialize requires.
			JsonElement jsonStatusCode = (src.getStatusCode() == null) ? JsonNull.INSTANCE :new JsonPrimitive(src.getStatusCode());
			ret.add("statusCode", jsonStatusCode);
			
			if (src.getResponseData() != null) {
				// Like args, responseData is written as the class mapped from the shared type
				// name.
				JsonElement jsonResponseData = context.serialize(src.getResponseData(), ASMResponseAdaptor.restable.get(ASMObject.subDatatype));
				if (jsonResponseData == null) {
					jsonResponseData = JsonNull.INSTANCE;
				}
				ret.add("responseData", jsonResponseData);
			}
			if (src.getExts() != null) {
				// exts is omitted when unset and otherwise written by its runtime type.
				JsonElement jsonExts = context.serialize(src.getExts());
				if (jsonExts ==null ) {
					jsonExts = JsonNull.INSTANCE;
				}
				ret.add("exts", jsonExts);
			}
			return ret;
		}
		
	}
}
