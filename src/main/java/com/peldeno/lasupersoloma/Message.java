/*
 * Holds one chat comment: the message text, the author's name, a date-time string and a key. The
 * no-argument constructor and the getter/setter pairs let it be filled property by property, while
 * the three-argument constructor leaves the key null. getMessage/setMessage and
 * getMessage1/setMessage1 read and write the same field.
 */
package com.peldeno.lasupersoloma;

public class Message {
    private String Message1;
    private String Name;


    private String DateTime;
    private String Key;


    public Message(){}
    public Message(String message,String name, String dateTime){
        this.Message1 = message;
        this.Name=name;
        this.DateTime=dateTime;
    }

    public String getMessage1() {
        return Message1;
    }

    public void setMessage1(String message1) {
        Message1 = message1;
    }


    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getMessage() {
        return Message1;
    }

    public void setMessage(String message) {
        this.Message1 = message;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }



    /**
     * Lists all four fields, with DateTime shown under the label "Date".
     */
    @Override
    public String toString() {
        return "Message{" +
                "Message='" + Message1 + '\'' +
                ", Name='" + Name + '\'' +
                ", Date='" + DateTime + '\'' +
                ", key='" + Key + '\'' +
                '}';
    }
}
