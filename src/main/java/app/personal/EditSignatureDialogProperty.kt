package app.personal

import app.dialog.EditSignatureDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * This is a reflective reference to MineFragment.mEditSignatureDialog. Reads and writes go through
 * MineFragment's private field, by reflection.
 */
private class EditSignatureDialogProperty(receiver: MineFragment) : MutablePropertyReference0(receiver) {
    override val name: String
        get() = "mEditSignatureDialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MineFragment::class.java)
    }

    /**
     * Kotlin compares property references by owner, name and signature. This JVM getter descriptor
     * must match the real getter.
     */
    override fun getSignature(): String {
        return "getMEditSignatureDialog()Lcom/weltania/zmdialect/base/widget/dialog/EditSignatureDialog;"
    }

    override fun get(): EditSignatureDialog? {
        return field().get(receiver) as EditSignatureDialog?
    }

    override fun set(value: Any?) {
        // A non-null value that is not an EditSignatureDialog throws ClassCastException.
        field().set(receiver, value as EditSignatureDialog?)
    }

    /** MineFragment's private field behind the property */
    private fun field() = MineFragment::class.java.getDeclaredField("mEditSignatureDialog").apply { isAccessible = true }
}
