/*
 * Pairs a question with an int weight that can be changed after construction. Both the question
 * and the weight take part in equals and hashCode, so setProb changes the hash of an instance
 * already held in a hash-based collection.
 */
package app.quiz;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionProb {

    private Question question;
    private int prob;

    public QuestionProb(Question question, int prob) {
        Intrinsics.checkNotNullParameter(question, "question");
        this.question = question;
        this.prob = prob;
    }

    public final int getProb() {
        return this.prob;
    }

    public final Question getQuestion() {
        return this.question;
    }

    public final void setProb(int prob) {
        this.prob = prob;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuestionProb)) {
            return false;
        }
        QuestionProb questionProb = (QuestionProb) obj;
        return Intrinsics.areEqual(this.question, questionProb.question) && this.prob == questionProb.prob;
    }

    @Override
    public int hashCode() {
        // For example, a question hashing to 10 with prob 4 gives 10 * 31 + 4 = 314.
        return (this.question.hashCode() * 31) + this.prob;
    }

    @Override
    public String toString() {
        return "QuestionProb(question=" + this.question + ", prob=" + this.prob + ")";
    }
}
