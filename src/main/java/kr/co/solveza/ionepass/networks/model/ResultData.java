/*
 * Generic response envelope that pairs a ResultHeader carrying a code and message with a typed
 * result payload. Callers fill it through the setters or through result, which sets header and
 * payload together and returns the whole object serialized to JSON by returnData.
 */
package kr.co.solveza.ionepass.networks.model;

import com.google.gson.Gson;

public class ResultData<T> {
    public ResultHeader header = null;
    public T result;

    public ResultData() {
        // Created eagerly so result and setCode can write to the header at once; after
        // setHeader(null) both would throw NullPointerException.
        header = new ResultHeader();
    }

    public ResultHeader getHeader() { return header; }

    public T getResult() {
        return result;
    }

    public String result(String code, String message, T result){
        header.setCode(code);
        header.setMessage(message);
        this.result = result;
        return returnData();
    }

    public String result(String code, String message, T result, int resultCode, int resultStatus, int totalCount){
        header.setCode(code);
        header.setMessage(message);
        this.result = result;
        return returnData();
    }

    /**
     * Serializes this whole object, header and result, with Gson. Any exception yields an empty
     * string rather than propagating, so callers must treat "" as failure.
     */
    public String returnData(){
        try{
            Gson json = new Gson();

            return json.toJson(this).toString();
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Changes only the header, leaving any result already set untouched.
     */
    public void setCode(String code, String message) {
        header.setCode(code);
        header.setMessage(message);
    }

    public void setHeader(ResultHeader header) {
        this.header = header;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
