package cn.dalnoro.english.data;

import java.util.List;

/**
 * Reply of getCourseList: the course's lessons in tile order.
 */
public class CourseBeanResponse {

    private List<CourseBean> lessons;

    public List<CourseBean> getLessons() {
        return lessons;
    }

    public void setLessons(List<CourseBean> lessons) {
        this.lessons = lessons;
    }
}
