/*
 * One row of getLesson's result: sort position, display text and audio url.
 */
package com.app.Data;

public class lesson
{
    public int seq;
    public String content;
    public String AudioURL;

    public lesson(int p_seq,String p_content,String p_AudioURL)
    {
        seq=p_seq;
        content=p_content;
        AudioURL=p_AudioURL;
    }
}
