/*
 * Lists ten kernels: pure, EMV contact, entry point and KERNEL1 to KERNEL7.
 */
package app.domain;

/** Wire values: app.terminal.codes.KernelIdMapper. */
public enum KernelId {
    KERNEL_PURE,
    EMV_CONTACT,
    ENTRY_POINT,
    KERNEL1,
    KERNEL2,
    KERNEL3,
    KERNEL4,
    KERNEL5,
    KERNEL6,
    KERNEL7
}
