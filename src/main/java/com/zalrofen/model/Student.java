/*
 * A student row that Gson fills from the server and that Android can parcel between screens.
 * Besides the server fields it carries a selected flag that code sets through setSelected. That
 * flag travels through the parcel too, so a selection survives being passed along. The parcel
 * constructor and writeToParcel must list all nine values in the same order and with the same
 * types.
 */
package com.zalrofen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A student row of a class list or search: ids, name, class, roll number and parent's number. */
public class Student implements Parcelable {

    @SerializedName("StudentId")
    private int studentId;

    @SerializedName("Name")
    private String name;

    @SerializedName("AdmissionCode")
    private String admissionCode;

    @SerializedName("ContactNumber")
    private String contactNumber;

    @SerializedName("ParentId")
    private String parentId;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("RollNo")
    private String rollNo;

    private boolean selected;

    protected Student(Parcel in) {
        // Ints and strings alternate in this exact order. Reading the wrong type at any step
        // shifts every value after it.
        studentId = in.readInt();
        name = in.readString();
        admissionCode = in.readString();
        contactNumber = in.readString();
        parentId = in.readString();
        classId = in.readInt();
        className = in.readString();
        rollNo = in.readString();
        // The flag is carried as a byte, with 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getParentId() {
        return parentId;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeString(admissionCode);
        dest.writeString(contactNumber);
        dest.writeString(parentId);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeString(rollNo);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
