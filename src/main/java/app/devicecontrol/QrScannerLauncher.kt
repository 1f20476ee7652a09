/*
 * What scans a device's QR code for DeviceQueryTask; the task holds it without using members.
 */
package app.devicecontrol

class QrScannerLauncher
