package com.app.Data;

/**
 * get_Pronunciation fills these fields in column order; AudioURL receives the url column.
 */
public class pronunciation
{
    public int pronunciation_id;
    public  String pronunciation;
    public String content;
    public String images;
    public String AudioURL;

    public pronunciation(int p_pronunciation_id,String p_pronunciation,String p_content,String p_images,String p_AudioURL)
    {
        pronunciation_id=p_pronunciation_id;
        pronunciation=p_pronunciation;
        content=p_content;
        images=p_images;
        AudioURL=p_AudioURL;
    }
}
