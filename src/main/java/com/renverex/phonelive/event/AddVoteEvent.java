/*
 * Mutable holder of a video id, an int sorts value, a long vote count and a String votes_free
 * value. The constructor sets all four and each has its own getter and setter. toString prints
 * every field, with the two string fields wrapped in single quotes.
 */
package com.renverex.phonelive.event;

public class AddVoteEvent {
    private String video_id;
    private int sorts;
    /**
     * Stored as a long while votes_free is kept as a String, so the two counts are never converted
     * into each other here.
     */
    private long votes;
    private String votes_free;

    public AddVoteEvent(String video_id, int sorts, long votes, String votes_free) {
        this.video_id = video_id;
        this.sorts = sorts;
        this.votes = votes;
        this.votes_free = votes_free;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getSorts() {
        return sorts;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    public long getVotes() {
        return votes;
    }

    public void setVotes(long votes) {
        this.votes = votes;
    }

    public String getVotes_free() {
        return votes_free;
    }

    public void setVotes_free(String votes_free) {
        this.votes_free = votes_free;
    }

    @Override
    public String toString() {
        return "AddVoteEvent{" +
                "video_id='" + video_id + '\'' +
                ", sorts=" + sorts +
                ", votes=" + votes +
                ", votes_free='" + votes_free + '\'' +
                '}';
    }
}
