package cn.dalnoro.english.data;

/**
 * One course card. id is the course (unit) id that CourseListActivity takes as "courseId"; color
 * is the title strip's colour, e.g. "#F0B36E".
 */
public class HomeCourse {
    public int id;
    public String title;
    public String icon;
    public String label;
    public String color;
}
