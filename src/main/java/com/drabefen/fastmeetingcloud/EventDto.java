/*
 * Namespace class for EventBus payloads; BaseDto carries an int type that subscribers switch on,
 * plus optional string and boolean values.
 */
package com.drabefen.fastmeetingcloud;

/**
 * 模块内经 EventBus 传递的事件
 */
public class EventDto {

    /**
     * The private constructor means only the nested classes are ever created.
     */
    private EventDto() {
    }

    /**
     * 事件：类型，以及可选的字符串、布尔参数
     */
    public static class BaseDto {
        /**
         * The event code; MeetingActivity, for example, acts on 210, 213, 216 and 222. stringValue
         * stays null and boolValue false unless set.
         */
        private int type;
        private String stringValue;
        private boolean boolValue;

        public BaseDto(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStringValue() {
            return stringValue;
        }

        public void setStringValue(String stringValue) {
            this.stringValue = stringValue;
        }

        public boolean getBoolValue() {
            return boolValue;
        }

        public void setBoolValue(boolean boolValue) {
            this.boolValue = boolValue;
        }
    }
}
