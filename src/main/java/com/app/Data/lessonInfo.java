/*
 * Header data for one pronunciation lesson, built by getLessonInfo from one pronunciation row.
 */
package com.app.Data;

public class lessonInfo
{
    public String Title;
    public String Desc;
    public String Image;

    public lessonInfo(String pTitle,String pDesc,String pImage)
    {
        Title=pTitle;
        Desc=pDesc;
        Image=pImage;
    }
}
