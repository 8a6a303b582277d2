/*
 * Carries one row of text with its two category strings, a number and a URL, all fixed by the
 * constructor and read through public fields.
 */
package com.app.Data;

/**
 * One line of a conversation, phrase or word list; getConversation puts seq in id.
 */
public class conversation
{
    public String category1;
    public String category2;
    public int id;
    public String content;
    public String url;

    public conversation(String pCategory1,String pCategory2,int pId,String pContent,String pUrl)
    {
        category1=pCategory1;
        category2=pCategory2;
        id=pId;
        content=pContent;
        url=pUrl;
    }
}
