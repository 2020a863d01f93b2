/*
 * Checked exception that carries only a message; create is a static factory that calls the same
 * constructor.
 */
package com.ixnelin.switchmobile.utills;

public class CustomException extends Exception
{
    public static CustomException create(String msg){
       return new CustomException(msg);
    }
    public CustomException(String msg) {
        super(msg);
    }
}
