/*
 * Keeps the state of a suspended ResumeOwner call, including a StreamScope and a second owner
 * slot. On resumption it stores the result, marks resumeState and re-enters the owner's proceed.
 */
package app.resume;

import continuation.BaseContinuation;

import stream.StreamScope;

public final class ResumeContinuation extends BaseContinuation {
    public Object result;
    public int resumeState;
    public StreamScope scope;
    public ResumeOwner stateOwner;
    public final ResumeOwner machine;

    public ResumeContinuation(ResumeOwner machine, BaseContinuation completion) {
        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state as resumed before re-entering the owner.
        this.resumeState |= Integer.MIN_VALUE;
        return this.machine.proceed(this);
    }
}
