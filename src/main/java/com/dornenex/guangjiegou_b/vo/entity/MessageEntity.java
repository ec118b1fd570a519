/*
 * Holds one message record: ids and type codes, the message text, an add time kept as a long, and
 * a look status. Unlike the other types here, it does not extend BaseEntity. Its toString lists
 * all eight fields.
 */
package com.dornenex.guangjiegou_b.vo.entity;

public class MessageEntity {

    /**
     * Fields use capitalised names such as UserId and Message, while the accessors are getUserId
     * and getMessage.
     */
    private int UserId;
    private int UserType;
    private int NoteType;
    private int InfoId;
    private int Infotype;
    private String Message;
    /**
     * AddTime is a long whose unit the code does not state; it is stored and returned unchanged.
     */
    private long AddTime;
    /**
     * lookStatus is a plain int; no range of values is checked.
     */
    private int lookStatus;

    @Override
    public String toString() {
        return "MessageEntity{" +
                "UserId=" + UserId +
                ", UserType=" + UserType +
                ", NoteType=" + NoteType +
                ", InfoId=" + InfoId +
                ", Infotype=" + Infotype +
                ", Message='" + Message + '\'' +
                ", AddTime=" + AddTime +
                ", lookStatus=" + lookStatus +
                '}';
    }

    public int getLookStatus() {
        return lookStatus;
    }

    public void setLookStatus(int lookStatus) {
        this.lookStatus = lookStatus;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public int getNoteType() {
        return NoteType;
    }

    public void setNoteType(int NoteType) {
        this.NoteType = NoteType;
    }

    public int getInfoId() {
        return InfoId;
    }

    public void setInfoId(int InfoId) {
        this.InfoId = InfoId;
    }

    public int getInfotype() {
        return Infotype;
    }

    public void setInfotype(int Infotype) {
        this.Infotype = Infotype;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public long getAddTime() {
        return AddTime;
    }

    public void setAddTime(long AddTime) {
        this.AddTime = AddTime;
    }
}
