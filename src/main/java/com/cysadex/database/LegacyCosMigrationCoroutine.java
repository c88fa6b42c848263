/*
 * Runs as a coroutine body whose only work is to open the Mailbox database and close it again at
 * once. create and invoke each build a fresh instance, and invokeSuspend then runs once to
 * completion, because the body has no suspension points.
 */
package com.cysadex.database;

import android.content.Context;

import com.cysadex.global.App;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import max.MailboxOpenHelper;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One-off coroutine that opens the legacy Mailbox database so that the CoS table gets migrated
 * to the Room database.
 */
@DebugMetadata(
        f = "AppDatabase.kt",
        l = {},
        m = "invokeSuspend",
        c = "com.cysadex.database.AppDatabase$Companion$oneOffMigrateLegacyCosToRoom$1"
)
public final class LegacyCosMigrationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public LegacyCosMigrationCoroutine(Continuation<? super LegacyCosMigrationCoroutine> continuation) {
        // Arity 2 matches the Function2 interface, so the lambda is invoked with two arguments.
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the resumed result carries an exception, before any database work starts.
        ResultKt.throwOnFailure($result);
        AppDatabase.logger.info("Open Mailbox database to trigger migration");
        Object mailboxCompanion = MailboxOpenHelper.Companion;
        App.Companion appCompanion = App.Companion;
        // The helper is opened read-only and closed straight away; the open itself is the point,
        // and closing it means this coroutine holds no handle afterwards.
        Context context = App.getContext();
        (new MailboxOpenHelper(context)).getReadableDatabase().close();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) (new LegacyCosMigrationCoroutine((Continuation) completion));
    }

    @Override
    public Object invoke(Object t1, Object t2) {
        // Builds a new instance with the second argument as its completion and runs the body
        // directly on the calling thread; the first argument is ignored.
        LegacyCosMigrationCoroutine coroutine = new LegacyCosMigrationCoroutine((Continuation) t2);
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
