/*
 * Fills a 3×3 output from a rotation vector in one pass. Two scalar factors are derived from
 * normSq, then nine values go out through out.g: diagonal ones from squared components, and
 * mirrored off-diagonal pairs from component products plus or minus a sine term.
 */
package api;

/**
 * 旋转矩阵辅助工具
 * 用于将轴角向量转换为旋转矩阵（Rodrigues 公式）
 */
public abstract class RotationMatrixHelper {
    /**
     * 将轴角（旋转向量）转换为旋转矩阵
     * 使用 Rodrigues 公式：rot = cos(θ)·I + sin(θ)·[axis] + (1-cos(θ))·axis⊗axis
     * @param axisAngle 轴角向量，方向为旋转轴，模长为旋转角度（弧度）
     * @param out 输出的旋转矩阵（3×3）
     */
    public static void axisAngleToMatrix(R.f_2 axisAngle, l.c out) {
        double normSq = R.f_2.a(axisAngle, axisAngle);
        double norm = Math.sqrt(normSq);
        // cosTheta carries the factor for the product terms rather than a cosine: 0.5 in the
        // smallest branch, 0.5 − normSq/24 in the middle one, and (1 − cos n)/n² otherwise.
        double cosTheta = 0.5d;
        double sinThetaOverNorm;

        /* 根据角度大小选择不同的计算策略（避免数值误差，使用泰勒展开近似） */
        if (normSq < 1.0E-8d) {
            /* 极小角度：sin(θ)/θ 取一阶近似，(1-cos(θ))/θ² 取 0.5 */
            sinThetaOverNorm = 1.0d - (normSq * 0.1666666716337204d);
        } else if (normSq < 1.0E-6d) {
            /* 小角度：使用二阶泰勒展开 */
            cosTheta = 0.5d - (0.0416666679084301d * normSq);
            double scaledNormSq = normSq * 0.1666666716337204d;
            sinThetaOverNorm = 1.0d - (1.0d - scaledNormSq) * scaledNormSq;
        } else {
            /* 一般情况：使用精确公式 */
            double oneOverNorm = 1.0d / norm;
            // Example: norm = π/2 gives sinThetaOverNorm = 2/π ≈ 0.637 and cosTheta = 4/π² ≈
            // 0.405.
            sinThetaOverNorm = Math.sin(norm) * oneOverNorm;
            cosTheta = oneOverNorm * oneOverNorm * (1.0d - Math.cos(norm));
        }

        /* 计算对角线元素（使用各轴分量的平方） */
        double axisTimesAxisX = axisAngle.a * axisAngle.a;
        double axisTimesAxisY = axisAngle.b * axisAngle.b;
        double axisTimesAxisZ = axisAngle.c * axisAngle.c;
        out.g(0, 1.0d - ((axisTimesAxisY + axisTimesAxisZ) * cosTheta), 0);
        out.g(1, 1.0d - ((axisTimesAxisZ + axisTimesAxisX) * cosTheta), 1);
        out.g(2, 1.0d - ((axisTimesAxisX + axisTimesAxisY) * cosTheta), 2);

        /* 计算非对角线元素（反对称部分与 axis⊗axis 部分之和） */
        double sinZ = axisAngle.c * sinThetaOverNorm;
        double rotXY = axisAngle.a * axisAngle.b * cosTheta;
        out.g(0, rotXY - sinZ, 1);
        // Mirrored entries share the product term and differ only in the sign of the sine term.
        out.g(1, rotXY + sinZ, 0);

        double sinY = axisAngle.b * sinThetaOverNorm;
        double rotXZ = axisAngle.a * axisAngle.c * cosTheta;
        out.g(0, rotXZ + sinY, 2);
        out.g(2, rotXZ - sinY, 0);

        double sinX = axisAngle.a * sinThetaOverNorm;
        double rotYZ = axisAngle.b * axisAngle.c * cosTheta;
        out.g(1, rotYZ - sinX, 2);
        out.g(2, rotYZ + sinX, 1);
    }
}
