/*
 * Holds a parsed server-address response: a code, a message, and a list of Result entries, each
 * with a type and a list of Address entries holding a url and an attrs map.
 * GetConfigAddressCallBack fills it with Gson and keeps only the first Address url for each Result
 * type.
 */
package com.drabefen.manager.model.configCenter;

import java.util.List;
import java.util.Map;

public class ServerAddressResultDto {
    private int code;
    private String message;
    /**
     * Gson fills fields by name, so this holds the JSON "result" array and stays null when the key
     * is absent.
     */
    List<Result> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Static nested classes can be created by Gson without an enclosing ServerAddressResultDto
     * instance.
     */
    public static class Result {
        String type;
        List<Address> addresses;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Address> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<Address> addresses) {
            this.addresses = addresses;
        }

        public static class Address{
            String url;
            /**
             * Parsed with the url but not read by ConfigModel.
             */
            Map<String, Object> attrs;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Map<String, Object> getAttrs() {
                return attrs;
            }

            public void setAttrs(Map<String, Object> attrs) {
                this.attrs = attrs;
            }
        }
    }
}
